package indi.shinado.piping.console;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.console.io.IOHelper;

/**
 * The console's input line: the typed text, the pipes it found and which one is selected.
 */
public class ConsoleHelper implements IOHelper {
    private final StringBuilder input = new StringBuilder();
    private List<Pipe> results = new ArrayList<>();
    private int selection = 0;

    public String getInput() {
        return input.toString();
    }

    public void append(char c) {
        input.append(c);
    }

    /**
     * Removes the last typed character; false when there is none.
     */
    public boolean delete() {
        if (input.length() == 0) return false;
        input.deleteCharAt(input.length() - 1);
        return true;
    }

    /**
     * New results select the first one.
     */
    public void setResults(List<Pipe> results) {
        this.results = results;
        selection = 0;
    }

    public List<Pipe> getResults() {
        return results;
    }

    public int currentSelection() {
        return selection;
    }

    /**
     * Moves the selection by step, kept within the results.
     */
    public void moveSelection(int step) {
        selection = Math.max(0, Math.min(results.size() - 1, selection + step));
    }

    /**
     * The selected pipe, or null when nothing was found.
     */
    public Pipe selected() {
        return results.isEmpty() ? null : results.get(selection);
    }

    public void clear() {
        input.setLength(0);
        setResults(new ArrayList<>());
    }
}
