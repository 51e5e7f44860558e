package com.ss.aris.open.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the pipes the user launched: all launches, and the kinds (base pipes) launched.
 */
public class ExecutionStatistics {
    private final SharedPreferences prefs;

    private ExecutionStatistics(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("execution_statistics", Context.MODE_PRIVATE);
    }

    /**
     * The counts live in the app's preferences, so every instance shares them.
     */
    public static ExecutionStatistics getInstance(Context context) {
        return new ExecutionStatistics(context);
    }

    public void onLaunched(Pipe pipe) {
        Set<String> ids = new HashSet<>(prefs.getStringSet("ids", new HashSet<>()));
        ids.add(String.valueOf(pipe.getId()));
        prefs.edit().putInt("launches", launches() + 1).putStringSet("ids", ids).apply();
    }

    public int launches() {
        return prefs.getInt("launches", 0);
    }

    public int category() {
        return prefs.getStringSet("ids", new HashSet<>()).size();
    }
}
