package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import indi.shinado.piping.pipes.PipeManager;

/**
 * Finds the pipe a script names.
 */
public class ScriptExecutor {

    /**
     * The pipe of the base pipe "id" with the executable "exe" (empty when absent); null when the
     * script is no script, names no registered base pipe, or that one has no such pipe.
     */
    public static Pipe getPipe(PipeManager pipeManager, String script) {
        PRI pri = PRI.parse(script);
        String id = pri == null ? null : pri.getParameter("id");
        if (id == null) return null;
        BasePipe basePipe;
        try {
            basePipe = pipeManager.getBasePipeById(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        if (basePipe == null) return null;
        String exe = pri.getParameter("exe");
        return basePipe.getByValue(exe == null ? "" : exe);
    }
}
