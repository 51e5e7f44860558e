package com.ss.berris.home

/**
 * Posted by a new Home: every other Home (another hash code) finishes.
 */
class DestroyHomeEvent(val homeHashCode: Int)
