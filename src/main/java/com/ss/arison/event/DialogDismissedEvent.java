package com.ss.arison.event;

/**
 * A dialog was dismissed.
 */
public final class DialogDismissedEvent {
}
