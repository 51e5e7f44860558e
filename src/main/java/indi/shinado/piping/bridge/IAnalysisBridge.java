package indi.shinado.piping.bridge;

/**
 * The host's logging and reporting.
 */
public interface IAnalysisBridge {
    void log(String message);

    void report(String message);
}
