/*
 * Formats a float into the right end of a char array, with optional fixed text before and after
 * it. The digits are written first and end just before the room kept for the appended text. The
 * appended text then fills the array's tail, and the prepended text goes just left of the digits.
 * The return value counts every char written, so callers read that many chars from the end. A
 * non-null replacement array skips the formatting and the surrounding text.
 */
package lecho.lib.hellocharts.c;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import unnamed.DebugTrace;

public class ValueFormatterHelper {
    // Decimal separator used when writing the number
    private char decimalSeparator;
    // Text written before the number
    private char[] prependedText;
    // Text written after the number
    private char[] appendedText;
    // Fixed number of fraction digits; negative means the caller's value is used
    private int decimalDigitsNumber;

    /**
     * MIN_VALUE leaves the fraction digit count unset, and the empty arrays make both text copies
     * do nothing.
     */
    public ValueFormatterHelper() {
        this.decimalDigitsNumber = Integer.MIN_VALUE;
        this.appendedText = new char[0];
        this.prependedText = new char[0];
        this.decimalSeparator = '.';
    }

    public int getAppliedDecimalDigitsNumber(int defaultDigits) {
        // With the unset default, a call with 2 returns 2, while a fixed count of 1 would override
        // it and return 1.
        if (this.decimalDigitsNumber >= 0) {
            return this.decimalDigitsNumber;
        }
        return defaultDigits;
    }

    public int formatFloatValueWithPrependedAndAppendedText(final char[] buffer, final float formatVal, final int maxFractionDigits) {
        return formatFloatValueWithPrependedAndAppendedText(buffer, formatVal, maxFractionDigits, null);
    }

    /**
     * Writes the value right-aligned into the buffer and returns the number of chars written.
     * A non-null replacement is written instead of the formatted value.
     */
    public int formatFloatValueWithPrependedAndAppendedText(final char[] buffer, final float formatVal, final int maxFractionDigits, final char[] replacement) {
        if (replacement != null) {
            int replacementLength = replacement.length;
            // An oversized replacement is cut to its first buffer.length chars, which fill the
            // whole buffer.
            if (replacementLength > buffer.length) {
                DebugTrace.report();
                replacementLength = buffer.length;
            }
            System.arraycopy(replacement, 0, buffer, buffer.length - replacementLength, replacementLength);
            return replacementLength;
        }
        int length = 0;
        // Trace with a 10-char buffer, "$" before and "%" after: 3.5 with one fraction digit takes
        // indices 6 to 8, "%" lands at 9, "$" at 10-3-1-1 = 5, and 5 is returned. The buffer must
        // hold all three parts, or the copies throw IndexOutOfBoundsException.
        length += this.formatFloatValue(buffer, formatVal, this.getAppliedDecimalDigitsNumber(maxFractionDigits));
        this.appendText(buffer);
        this.prependText(buffer, length);
        length += this.getPrependedText().length;
        length += this.getAppendedText().length;
        return length;
    }

    public int formatFloatValueWithPrependedAndAppendedText(final char[] buffer, final float formatVal, final char[] replacement) {
        // Zero here means whole numbers unless a fixed fraction count is set.
        return this.formatFloatValueWithPrependedAndAppendedText(buffer, formatVal, 0, replacement);
    }

    public void determineDecimalSeparator() {
        // Uses the default locale's format; any other NumberFormat type keeps the current
        // separator, which starts as '.'.
        final NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            this.decimalSeparator = ((DecimalFormat) numberFormat).getDecimalFormatSymbols().getDecimalSeparator();
        }
    }

    public void appendText(final char[] buffer) {
        if (this.appendedText.length > 0) {
            System.arraycopy(this.appendedText, 0, buffer, buffer.length - this.appendedText.length, this.appendedText.length);
        }
    }

    public void prependText(final char[] buffer, final int length) {
        if (this.prependedText.length > 0) {
            System.arraycopy(this.prependedText, 0, buffer, buffer.length - length - this.appendedText.length - this.prependedText.length, this.prependedText.length);
        }
    }

    public int formatFloatValue(final char[] buffer, final float value, final int fractionDigits) {
        return lecho.lib.hellocharts.util.FloatUtils.formatFloat(buffer, value, buffer.length - this.appendedText.length, fractionDigits, this.decimalSeparator);
    }

    public char[] getAppendedText() {
        return this.appendedText;
    }

    public char[] getPrependedText() {
        return this.prependedText;
    }
}
