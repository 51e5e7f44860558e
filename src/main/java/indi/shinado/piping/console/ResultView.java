package indi.shinado.piping.console;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * Shows the pipes that the typed text found.
 */
public interface ResultView {
    void displayResult(List<Pipe> results);
}
