// Replacement for the QuickSideBar library, covering what the app calls: the bubble beside a
// QuickSideBarView that shows the letter being touched at that letter's height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class QuickSideBarTipsView extends View {

    private String text = "";
    private float y;
    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        bubble.setColor(0xCC2E7D32);
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
        letter.setTextSize(radius);
    }

    /** Shows letter (the position-th of the bar) centred at height y, kept inside the view. */
    public void setText(String text, int position, float y) {
        this.text = text;
        this.y = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null || text.isEmpty()) return;
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
        float cx = getWidth() - r;
        float cy = Math.max(r, Math.min(getHeight() - r, y));
        canvas.drawCircle(cx, cy, r, bubble);
        Paint.FontMetrics fm = letter.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, letter);
    }
}
