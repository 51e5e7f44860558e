package com.ss.arison.event;

/**
 * The notification white list changed.
 */
public final class WhiteListChangedEvent {
}
