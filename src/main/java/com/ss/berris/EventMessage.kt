package com.ss.berris

/**
 * A plain message posted on the event bus, e.g. "ep0" when the earn-points screen is left.
 */
class EventMessage(val message: String)
