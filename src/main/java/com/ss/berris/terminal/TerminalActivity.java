package com.ss.berris.terminal;

import com.ss.common.ui.TerminalActivity2;

/** The fragment host that TerminalActivity2.createIntent and launch start by this class name. */
public class TerminalActivity extends TerminalActivity2 {
}
