package com.ss.arison;

/**
 * Asks the launcher to run the pipe of a script.
 */
public final class StartPipeEvent {

  private final String script;

  public StartPipeEvent(String script) {
    this.script = script;
  }

  public final String getScript() {
    return script;
  }
}
