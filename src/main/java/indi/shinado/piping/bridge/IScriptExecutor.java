package indi.shinado.piping.bridge;

/**
 * Runs a pipe script handed over by the host.
 */
public interface IScriptExecutor {
    void execute(String script);
}
