package com.ss.aris.open.console.impl;

/**
 * A view shown inside the terminal console.
 */
public interface ITab {
}
