/*
 * Lists a folder in the widget's list view and rebuilds that list whenever a folder is opened or
 * the widget resumes. show records the folder as dir and asks the plugin frame to refresh its
 * title from getPath. It then adds a parent row, up to six sorted entries and a count of the rest;
 * addRow attaches a tap only to folder rows. The locked flag is read when a row is tapped, so rows
 * built before enableLock also stop opening. enableLock reads list without a check, so onBindView
 * must have run before it.
 */
package com.ss.arison.widgets;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.arison.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A file browser: the folder's entries, folders first ("name/"), under its path in the frame's
 * title. Tapping a folder, or "../", opens it. While locked the entries are dimmed and do not open.
 */
public class FileSystemBottomWidget extends ArisWidgetBase {

    /**
     * This caps only the entry rows; the "../" row and the "more" row come on top, so the list
     * holds at most eight rows.
     */
    private static final int MAX_ROWS = 6;

    private File dir = Environment.getExternalStorageDirectory();
    private ViewGroup list;
    private boolean locked = false;

    @Override
    public String getPath() {
        return dir.getAbsolutePath();
    }

    @Override
    protected void onBindView(View view) {
        list = view.findViewById(R.id.widget_list);
        show(dir);
    }

    private void show(File folder) {
        dir = folder;
        if (getPlugin() != null) getPlugin().refreshPath();
        list.removeAllViews();
        // A root folder has no parent, so it gets no "../" row.
        if (folder.getParentFile() != null) addRow("../", folder.getParentFile());
        File[] files = folder.listFiles();
        // listFiles gives null when the folder cannot be read, and then a single row with no tap
        // action stands in for all the entries.
        if (files == null) {
            addRow(getContext().getString(R.string.plugins_fs_denied), null);
        } else {
            // The first key is false for folders, so folders sort ahead of files, and each group
            // is sorted by name; for example, "src" and "a.txt" show as "src/" then "a.txt".
            Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            for (int i = 0; i < files.length && i < MAX_ROWS; i++) {
                File f = files[i];
                addRow(f.isDirectory() ? f.getName() + "/" : f.getName(), f.isDirectory() ? f : null);
            }
            if (files.length > MAX_ROWS) {
                // For example, with 10 entries the first 6 are shown and this row gets 4.
                addRow(getContext().getString(R.string.plugins_fs_more, files.length - MAX_ROWS), null);
            }
        }
        // New rows keep their layout's own colours until this call repaints the whole tree with
        // the current text colour and typeface.
        setTextColor(getTextColor());
    }

    private void addRow(String name, File folder) {
        TextView row = (TextView) View.inflate(getContext(), R.layout.item_widget_file, null);
        row.setText(name);
        if (folder != null) row.setOnClickListener(v -> {
            if (!locked) show(folder);
        });
        list.addView(row);
    }

    /** Entries dim and stop opening until unlock. */
    public void enableLock() {
        locked = true;
        list.setAlpha(0.2f);
    }

    public void unlock(boolean animate) {
        locked = false;
        // unlock can come before onBindView; in that case only the flag is cleared.
        if (list == null) return;
        if (animate) list.animate().alpha(1f).setDuration(300).start();
        else list.setAlpha(1f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The folder is read again on resume so that changes made while paused show up; this is
        // skipped before the view is bound.
        if (list != null) show(dir);
    }
}
