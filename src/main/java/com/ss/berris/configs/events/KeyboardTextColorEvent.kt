package com.ss.berris.configs.events

/**
 * Posted after the keyboard text colour was stored.
 */
class KeyboardTextColorEvent(val color: Int)
