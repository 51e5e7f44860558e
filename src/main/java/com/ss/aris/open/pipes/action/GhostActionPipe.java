package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

/**
 * An action that typed text never finds: it runs from the dock or from a script. Without a name
 * or icon of its own it shows none.
 */
public abstract class GhostActionPipe extends SimpleActionPipe {

    public GhostActionPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "";
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return 0;
    }

    @Override
    public List<Pipe> search(String input) {
        return new ArrayList<>();
    }
}
