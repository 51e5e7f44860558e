/*
 * Keeps the boot script as constant text. defaultText returns 61 lines joined by newlines, and
 * oddVersionText puts a one-line banner in front of the same script.
 */
package com.ss.berris.home

/**
 * The boot text Home types line by line before the theme loads; the pauses come after lines 10,
 * 30 and 57 (BaseHome.showInitText).
 */
object InitText {

    /**
     * This is a raw string with no trimIndent, so every line starts at column zero as written. The
     * last line, access granted, has no trailing newline.
     */
    fun defaultText() = """POWER ON SELF TEST ......... OK
CPU 0 ....................... OK
CPU 1 ....................... OK
MEMORY CHECK ................ OK
STORAGE ..................... OK
DISPLAY ..................... OK
INPUT ....................... OK
NETWORK ADAPTER ............. OK
CLOCK ....................... OK
LOADING KERNEL ..............
[ 0.000000] booting kernel
[ 0.000012] command line: console=tty0 quiet
[ 0.000231] memory map ready
[ 0.001002] cpu: 2 cores online
[ 0.001513] scheduler started
[ 0.002219] mounting root file system
[ 0.004310] root file system mounted (read only)
[ 0.005002] loading drivers
[ 0.005870] driver: display ready
[ 0.006341] driver: touch ready
[ 0.006998] driver: keyboard ready
[ 0.007512] driver: audio ready
[ 0.008103] driver: storage ready
[ 0.008790] driver: network ready
[ 0.009311] driver: sensors ready
[ 0.010024] remounting root file system (read write)
[ 0.011247] starting init
[ 0.012003] init: reading configuration
[ 0.012876] init: 24 services found
[ 0.013502] init: starting services
[ OK ] started system logger
[ OK ] started device manager
[ OK ] started power manager
[ OK ] started clock sync
[ OK ] started network manager
[ OK ] started package manager
[ OK ] started input manager
[ OK ] started window manager
[ OK ] started audio service
[ OK ] started notification service
[ OK ] started location service
[ OK ] started battery monitor
[ OK ] started memory monitor
[ OK ] started storage monitor
[ OK ] started wallpaper service
[ OK ] started widget host
[ OK ] started pipe manager
[ OK ] started command parser
[ OK ] started search index
[ OK ] started app registry
[ OK ] started keyboard service
[ OK ] started plugin loader
[ OK ] started theme engine
[ OK ] reached target: user session
checking integrity ........ OK
loading user profile ...... OK
all systems ready
starting terminal
login: root
password: ********
access granted"""

    fun oddVersionText() = "[ TEST BUILD ]\n" + defaultText()
}
