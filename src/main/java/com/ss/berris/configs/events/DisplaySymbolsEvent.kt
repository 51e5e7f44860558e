package com.ss.berris.configs.events

/**
 * Posted after whether the keyboard shows symbols was stored.
 */
class DisplaySymbolsEvent(val displaySymbols: Boolean)
