// Replacement for the BaseRecyclerViewAdapterHelper (BRVAH 2.x) library, covering what the app calls:
// added with RecyclerView.addOnItemTouchListener, it reports taps and long presses on the rows of a
// BaseQuickAdapter without taking the touches from the rows' own views.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector detector;
    private RecyclerView recyclerView;

    public abstract void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    /** A row was pressed long; ev is the press. Nothing happens unless overridden. */
    public void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position, MotionEvent ev) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View row = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = positionOf(row);
                    if (position != RecyclerView.NO_POSITION) onSimpleItemClick(adapter(), row, position);
                    return position != RecyclerView.NO_POSITION;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    View row = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = positionOf(row);
                    if (position != RecyclerView.NO_POSITION) onItemLongClick(adapter(), row, position, ev);
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    private int positionOf(View row) {
        return row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
    }

    private BaseQuickAdapter<?, ?> adapter() {
        return (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
