package com.ss.aris.open.console.functionality;

/**
 * The text colours and spacing a theme gives the console.
 */
public interface ITextureAris {

    enum ColorType {
        BASE, APP, CONTACT, PIPE, THEME, TERMINAL_BAR, TERMINAL_BACKGROUND
    }

    int getDefaultTextColor(ColorType type);

    int getDefaultTextColor();

    int getTextSpacing();
}
