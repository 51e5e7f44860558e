// Replacement for the QuickSideBar library, covering what the app calls: a vertical bar of letters that
// reports the letter under the finger while it is touched.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a column of letters centred in the view and reports the touched letter. Unlike the
 * library, whose bar starts with A to Z and # and takes its colours and sizes from XML attributes,
 * this stub starts with no letters and ignores attrs. Nothing shows until setLetters is called.
 */
public class QuickSideBarView extends View {

    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxItemHeight;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        maxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        chosen = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : Math.min(maxItemHeight, (float) getHeight() / letters.size());
    }

    /** Letters sit in a column centred vertically in the view. */
    private float top() {
        return (getHeight() - itemHeight() * letters.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float top = top();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? Color.WHITE : Color.GRAY);
            paint.setFakeBoldText(i == chosen);
            float centre = top + h * i + h / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, centre - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (listener != null) listener.onLetterTouching(false);
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onLetterTouching(true);
        float h = itemHeight();
        int index = (int) ((event.getY() - top()) / h);
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (index != chosen) {
            chosen = index;
            if (listener != null) listener.onLetterChanged(letters.get(index), index, top() + h * index + h / 2);
            invalidate();
        }
        return true;
    }
}
