package indi.shinado.piping.config;

/** Texts the console types out. LOG is the scrolling log of the coding panels (at least 400 characters). */
public class InputString {
    public static final String LOG =
            "[ 0.000000] booting kernel on cpu0\n"
            + "[ 0.001204] memory: 3852M available, 214M reserved\n"
            + "[ 0.004512] mounting /system read-only ... ok\n"
            + "[ 0.010377] net: interface wlan0 up, link 72Mbit/s\n"
            + "[ 0.015829] crypto: aes-256 engine ready\n"
            + "[ 0.021044] scanning ports 1-1024 on gateway ...\n"
            + "[ 0.029331] port 22 open, port 80 open, port 443 open\n"
            + "[ 0.034870] handshake accepted, session key exchanged\n"
            + "[ 0.041262] decrypting payload block 0x00f3 ... done\n"
            + "[ 0.047719] uploading trace buffer, 4096 bytes sent\n"
            + "[ 0.052083] firewall rule 17 rewritten, access granted\n"
            + "[ 0.058640] cleaning logs, process exited with code 0\n";
}
