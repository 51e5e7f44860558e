package indi.shinado.piping.bridge;

/**
 * A launcher that shows tutorials.
 */
public interface ITutorial {
}
