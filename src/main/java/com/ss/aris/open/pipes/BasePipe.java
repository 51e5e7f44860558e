package com.ss.aris.open.pipes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

import indi.shinado.piping.pipes.PipeManager;

/**
 * A kind of command, known by its id: it finds its pipes from typed text or from an executable
 * and runs them. The pipe manager sets it up with the context, the console and itself.
 */
public abstract class BasePipe {
    private final int id;
    protected Context context;
    protected Console console;
    protected PipeManager pipeManager;

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setup(Context context, Console console, PipeManager pipeManager) {
        this.context = context;
        this.console = console;
        this.pipeManager = pipeManager;
    }

    /**
     * The pipe that stands for this base pipe, e.g. in the dock.
     */
    public abstract Pipe getDefaultPipe();

    /**
     * Its pipes that match the typed text.
     */
    public abstract List<Pipe> search(String input);

    /**
     * Its pipe with this executable, or null when it has none.
     */
    public abstract Pipe getByValue(String executable);

    public abstract Drawable getIcon(Pipe pipe);

    protected abstract void execute(Pipe pipe, OutputCallback callback);

    /**
     * Counts the launch and runs the pipe; its output goes to the console.
     */
    public void startExecution(Pipe pipe) {
        ExecutionStatistics.getInstance(context).onLaunched(pipe);
        execute(pipe, new OutputCallback() {
            @Override
            public void onOutput(String output) {
                console.input(output);
            }
        });
    }

    public interface OutputCallback {
        void onOutput(String output);
    }
}
