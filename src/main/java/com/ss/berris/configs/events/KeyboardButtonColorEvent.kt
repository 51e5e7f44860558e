package com.ss.berris.configs.events

/**
 * Posted after the keyboard button colour was stored.
 */
class KeyboardButtonColorEvent(val color: Int)
