package com.ss.aris.console

import com.ss.arison.a3is.TerminalConsole

/**
 * Makes the terminal console of a console style; every style has the same window.
 */
object ConsoleFactory {
    fun create(style: Int): TerminalConsole? = WindowConsole()

    private class WindowConsole : AbsTerminalConsoleView()
}
