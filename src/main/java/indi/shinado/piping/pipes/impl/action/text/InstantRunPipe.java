package indi.shinado.piping.pipes.impl.action.text;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Web addresses that typed text is appended to: each saved InstantEntity whose script names this
 * pipe offers the text to its address (e.g. "Google: cats" opens the search for cats). Running
 * one opens the address through the console.
 */
public class InstantRunPipe extends BasePipe {

    public InstantRunPipe(int id) {
        super(id);
    }

    private List<Pipe> forText(String text) {
        List<Pipe> result = new ArrayList<>();
        for (InstantEntity entity : InstantEntity.getAll()) {
            PRI pri = PRI.parse(entity.getUrl());
            if (pri == null || !String.valueOf(getId()).equals(pri.getParameter("id"))) continue;
            try {
                String url = pri.getParameter("exe") + URLEncoder.encode(text, "utf-8");
                String name = text.isEmpty() ? entity.getName() : entity.getName() + ": " + text;
                result.add(new Pipe(this, name, url, text));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /**
     * The first saved address with no text; null when none is saved.
     */
    @Override
    public Pipe getDefaultPipe() {
        List<Pipe> all = forText("");
        return all.isEmpty() ? null : all.get(0);
    }

    @Override
    public List<Pipe> search(String input) {
        return forText(input);
    }

    @Override
    public Pipe getByValue(String executable) {
        return new Pipe(this, executable, executable, executable);
    }

    /**
     * None: the address shows as text.
     */
    @Override
    public Drawable getIcon(Pipe pipe) {
        return null;
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        console.start(pipe.getExecutable());
    }
}
