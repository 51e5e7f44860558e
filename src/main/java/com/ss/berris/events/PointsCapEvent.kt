package com.ss.berris.events

/**
 * Posted when points reached (true) the cap that unlocks everything.
 */
class PointsCapEvent(val reached: Boolean)
