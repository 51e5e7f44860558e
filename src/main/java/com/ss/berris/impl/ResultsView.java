package com.ss.berris.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

import indi.shinado.piping.console.ResultView;

/**
 * The found pipes, one line each; the selected one is shown in full, the others dimmed. Tapping a
 * line runs its pipe.
 */
public class ResultsView extends LinearLayout implements ResultView {
    private int selection = 0;

    public ResultsView(Context context) {
        this(context, null);
    }

    public ResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Null shows nothing.
     */
    @Override
    public void displayResult(List<Pipe> results) {
        removeAllViews();
        if (results == null) return;
        for (final Pipe pipe : results) {
            TextView line = new TextView(getContext());
            line.setText(pipe.getDisplayName());
            line.setOnClickListener(v -> pipe.startExecution());
            addView(line);
        }
        setSelection(selection);
    }

    /**
     * @param selection the index of the selected line
     */
    public void setSelection(int selection) {
        this.selection = selection;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == selection ? 1f : 0.6f);
        }
    }
}
