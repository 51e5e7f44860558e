package indi.shinado.piping.bridge;

/**
 * A launcher that shows notifications.
 */
public interface INotification {
}
