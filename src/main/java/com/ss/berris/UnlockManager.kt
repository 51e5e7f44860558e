package com.ss.berris

/**
 * How a locked feature was unlocked.
 */
class UnlockManager {
    enum class UnlockType { NONE, PURCHASED, EARN_POINTS }
}
