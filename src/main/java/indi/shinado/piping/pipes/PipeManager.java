package indi.shinado.piping.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the base pipes of the console by id, finds pipes from typed text or scripts, and keeps
 * the aliases: names that find a pipe first when typed in full.
 */
public class PipeManager {
    private final Context context;
    private final Console console;
    private final IPipesLoader loader;
    private final Map<Integer, BasePipe> pipes = new LinkedHashMap<>();
    private final SharedPreferences aliases;

    public PipeManager(Context context, Console console, IPipesLoader loader) {
        this.context = context;
        this.console = console;
        this.loader = loader;
        aliases = context.getSharedPreferences("aliases", Context.MODE_PRIVATE);
    }

    /**
     * Registers the loader's pipes, then sets each up; a later pipe with the same id replaces the
     * earlier one.
     */
    public void start() {
        pipes.clear();
        for (BasePipe pipe : loader.load()) {
            pipes.put(pipe.getId(), pipe);
        }
        for (BasePipe pipe : pipes.values()) {
            pipe.setup(context, console, this);
        }
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public Pipe getPipeByScript(String script) {
        return ScriptExecutor.getPipe(this, script);
    }

    /**
     * The pipes the typed text finds: the alias of that name first, then each base pipe's
     * results in load order, each pipe once. Blank text finds nothing.
     */
    public List<Pipe> search(String input) {
        List<Pipe> result = new ArrayList<>();
        String text = input.trim();
        if (text.isEmpty()) return result;
        String alias = aliases.getString(text.toLowerCase(Locale.ROOT), null);
        Pipe aliased = alias == null ? null : getPipeByScript(alias);
        if (aliased != null) result.add(aliased);
        for (BasePipe pipe : pipes.values()) {
            for (Pipe p : pipe.search(text)) {
                if (!result.contains(p)) result.add(p);
            }
        }
        return result;
    }

    /**
     * Makes the pipe's name, typed in full, find it first.
     */
    public void addAlias(Pipe pipe) {
        String script = new PRI("pipe").addId(pipe.getId()).addExecutable(pipe.getExecutable()).toString();
        aliases.edit().putString(pipe.getDisplayName().toLowerCase(Locale.ROOT), script).apply();
    }

    /**
     * Takes the pipe out of the dock.
     */
    public void removeFromFolder(Pipe pipe) {
        new DockManager(context).remove(pipe);
    }
}
