package lecho.lib.hellocharts.c;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.DebugTrace;

public class k {
    // Decimal separator used when writing the number
    private char d;
    // Text written before the number
    private char[] c;
    // Text written after the number
    private char[] b;
    // Fixed number of fraction digits; negative means the caller's value is used
    private int a;

    public k() {
        this.a = Integer.MIN_VALUE;
        this.b = new char[0];
        this.c = new char[0];
        this.d = '.';
    }

    /**
     * Returns the fixed digit count when one is set (zero or more), otherwise the caller's
     * default.
     */
    public int a(int defaultDigits) {
        if (this.a >= 0) {
            return this.a;
        }
        return defaultDigits;
    }

    public int a(final char[] buffer, final float formatVal, final int maxFractionDigits) {
        return a(buffer, formatVal, maxFractionDigits, null);
    }

    /**
     * Writes the value right-aligned into the buffer and returns the number of chars written.
     * A non-null replacement is written instead of the formatted value.
     */
    public int a(final char[] buffer, final float formatVal, final int maxFractionDigits, final char[] alsoReplacement) {
        if (alsoReplacement != null) {
            int replacementLength = alsoReplacement.length;
            // An overlong replacement is reported and cut to the buffer size, keeping its first
            // chars.
            if (replacementLength > buffer.length) {
                DebugTrace.report();
                replacementLength = buffer.length;
            }
            System.arraycopy(alsoReplacement, 0, buffer, buffer.length - replacementLength, replacementLength);
            return replacementLength;
        }
        int length = 0;
        // The number must be written first, since the prefix goes directly before it and its
        // position depends on the number's length.
        length += this.b(buffer, formatVal, this.a(maxFractionDigits));
        this.a(buffer);
        this.a(buffer, length);
        // Example: buffer 10, prefix "$", suffix "%", number 4 chars: suffix at 9, number at 5..8,
        // prefix at 10-4-1-1=4, returns 6.
        length += this.c().length;
        length += this.b().length;
        return length;
    }

    public int a(final char[] buffer, final float formatVal, final char[] replacement) {
        return this.a(buffer, formatVal, 0, replacement);
    }

    public void a() {
        final NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            // Only DecimalFormat exposes symbols; for other formats the separator stays as it was.
            this.d = ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
        }
    }

    public void a(final char[] buffer) {
        if (this.b.length > 0) {
            System.arraycopy(this.b, 0, buffer, buffer.length - this.b.length, this.b.length);
        }
    }

    public void a(final char[] buffer, final int length) {
        if (this.c.length > 0) {
            System.arraycopy(this.c, 0, buffer, buffer.length - length - this.b.length - this.c.length, this.c.length);
        }
    }

    public int b(final char[] buffer, final float value, final int fractionDigits) {
        return lecho.lib.hellocharts.util.FloatUtils.formatFloat(buffer, value, buffer.length - this.b.length, fractionDigits, this.d);
    }

    public char[] b() {
        return this.b;
    }

    public char[] c() {
        return this.c;
    }
}
