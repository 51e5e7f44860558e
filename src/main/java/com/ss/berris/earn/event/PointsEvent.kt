package com.ss.berris.earn.event

/**
 * Posted with the new total after points were earned.
 */
class PointsEvent(val points: Int)
