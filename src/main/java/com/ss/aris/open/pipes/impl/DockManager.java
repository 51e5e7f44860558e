/*
 * Stores the dock as one newline-joined string of pipe scripts in its own preferences file. Every
 * call reads that string fresh, edits the list and writes the whole list back. A pipe is known by
 * its script, built from its id and URL-encoded executable, so add skips duplicates and remove
 * finds the entry by value. getPipes turns each script back into a pipe through the pipe manager.
 */
package com.ss.aris.open.pipes.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.entity.Pipe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import indi.shinado.piping.pipes.PipeManager;

/**
 * The pipes in the dock, kept in order as scripts in the preferences.
 */
public class DockManager {
    private static final String KEY = "scripts";
    private final SharedPreferences prefs;

    public DockManager(Context context) {
        prefs = context.getSharedPreferences("dock", Context.MODE_PRIVATE);
    }

    private static String scriptOf(Pipe pipe) throws UnsupportedEncodingException {
        return "pipe://id=" + pipe.getId() + "/exe=" + URLEncoder.encode(pipe.getExecutable(), "utf-8");
    }

    private List<String> scripts() {
        String all = prefs.getString(KEY, "");
        // An empty string means no entries, since splitting it would give one empty script.
        return all.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(all.split("\n")));
    }

    private void save(List<String> scripts) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the next scripts() call already sees the change.
        prefs.edit().putString(KEY, String.join("\n", scripts)).apply();
    }

    /**
     * Adds the pipe at the end; one already there stays where it is.
     */
    public void add(Pipe pipe) throws UnsupportedEncodingException {
        List<String> scripts = scripts();
        String script = scriptOf(pipe);
        if (!scripts.contains(script)) {
            scripts.add(script);
            save(scripts);
        }
    }

    public void remove(Pipe pipe) {
        List<String> scripts = scripts();
        try {
            // Saves only when an entry was removed; remove drops the first match, and add keeps
            // entries unique.
            if (scripts.remove(scriptOf(pipe))) save(scripts);
        } catch (UnsupportedEncodingException e) {
            // Not expected, since every Java platform supports UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dock's pipes in order, skipping those the pipe manager no longer finds.
     */
    public List<Pipe> getPipes(PipeManager pipeManager) {
        List<Pipe> pipes = new ArrayList<>();
        for (String script : scripts()) {
            // Null for a script the manager no longer resolves; that entry stays stored and is
            // only skipped here.
            Pipe pipe = pipeManager.getPipeByScript(script);
            if (pipe != null) pipes.add(pipe);
        }
        return pipes;
    }
}
