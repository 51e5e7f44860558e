/*
 * Gives an action a single pipe built from its display name: the lowercased name is the searchable
 * name and the executable is empty. search, getByValue and getIcon all work from that pipe, and
 * execute hands straight to doExecute. Subclasses supply the name, the icon resource and the
 * action itself.
 */
package com.ss.aris.open.pipes.action;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An action with one pipe, found when its name contains the typed text.
 */
public abstract class SimpleActionPipe extends BasePipe {

    public SimpleActionPipe(int callId) {
        super(callId);
    }

    /**
     * Whether its icon takes the console's text colour.
     */
    protected boolean shouldApplyColor() {
        return true;
    }

    protected abstract void doExecute(Pipe pipe, BasePipe.OutputCallback callback);

    public abstract String getDisplayName();

    public abstract int resolveDefaultIcon(Pipe pipe);

    @Override
    public Pipe getDefaultPipe() {
        String name = getDisplayName();
        return new Pipe(this, name, "", name.toLowerCase(Locale.ROOT));
    }

    @Override
    public List<Pipe> search(String input) {
        List<Pipe> result = new ArrayList<>();
        String name = getDisplayName().toLowerCase(Locale.ROOT);
        // Case-insensitive substring match in the root locale, e.g. "Fla" finds "Flashlight";
        // empty input finds no pipe.
        if (!input.isEmpty() && name.contains(input.toLowerCase(Locale.ROOT))) {
            result.add(getDefaultPipe());
        }
        return result;
    }

    /**
     * Any executable: it is the action's argument.
     */
    @Override
    public Pipe getByValue(String executable) {
        Pipe pipe = getDefaultPipe();
        // getDefaultPipe builds a new pipe on each call, so setting this executable leaves other
        // pipes untouched.
        pipe.setExecutable(executable);
        return pipe;
    }

    /**
     * Null when it has no icon (0).
     */
    @Override
    public Drawable getIcon(Pipe pipe) {
        int res = resolveDefaultIcon(pipe);
        if (res == 0) return null;
        // context comes from setup, so this needs setup to have run; mutate keeps the tint from
        // reaching other drawables loaded from the same resource.
        Drawable icon = context.getResources().getDrawable(res, null).mutate();
        // Tinted only when the console is an AdvanceConsole, since only it gives a text colour.
        if (shouldApplyColor() && console instanceof AdvanceConsole) {
            icon.setTint(((AdvanceConsole) console).getTextColor());
        }
        return icon;
    }

    @Override
    protected void execute(Pipe pipe, BasePipe.OutputCallback callback) {
        doExecute(pipe, callback);
    }
}
