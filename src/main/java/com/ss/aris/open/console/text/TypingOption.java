package com.ss.aris.open.console.text;

/**
 * How text is typed out.
 */
public class TypingOption {
    private final int interval;

    /**
     * @param interval milliseconds between two typed characters
     */
    public TypingOption(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }
}
