package com.ss.berris.configs.events

/**
 * Posted after the keyboard style was stored.
 */
class KeyboardStyleEvent(val style: Int)
