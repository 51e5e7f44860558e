package indi.shinado.piping.bridge;

/**
 * A launcher with instant runs.
 */
public interface IInstantRun {
    /**
     * Its instant runs, Serializable or null.
     */
    Object getInstantRunnable();
}
