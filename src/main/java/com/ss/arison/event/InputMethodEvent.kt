package com.ss.arison.event

/**
 * Posted after the stored input method changed, so the console switches keyboards.
 */
class InputMethodEvent(val inputMethod: Int)
