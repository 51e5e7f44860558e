package com.ss.arison.tutorial;

import com.ss.aris.open.console.impl.AdvanceConsole;

/**
 * Events of a tutorial overlay window: it may always be closed, and focus changes mean nothing to it.
 */
public class OverlayEventCallback implements AdvanceConsole.ViewEventCallback {

    @Override
    public boolean onViewClosed() {
        return true;
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
    }
}
