/*
 * Action pipe that reads the widgetId query parameter from the executable URI and asks the
 * console, cast to AdvanceConsole, to display that plugin. Its display name comes from string
 * resources.
 */
package com.ss.arison.multiple;

import android.net.Uri;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;

/**
 * Runs "?widgetId=N": the console shows plugin N in a window. Other executables do nothing.
 */
public class WidgetPipe extends GhostActionPipe {

    public WidgetPipe(int id) {
        super(id);
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        // A missing widgetId gives null, and Integer.parseInt(null) throws NumberFormatException,
        // so it is ignored just like a non-numeric id.
        String id = Uri.parse(pipe.getExecutable()).getQueryParameter("widgetId");
        try {
            ((AdvanceConsole) console).displayPlugin(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            // no plugin id
        }
    }

    @Override
    public String getDisplayName() {
        return context.getString(R.string.p_widget);
    }
}
