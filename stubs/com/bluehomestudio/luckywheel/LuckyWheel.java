// Replacement for the LuckyWheel library, covering what the app calls: a wheel of coloured segments,
// each with its picture, under a fixed pointer at the top; rotateWheelTo spins it until the given
// segment (1-based, in the order added) is under the pointer, then tells the listener.
package com.bluehomestudio.luckywheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the segments and their pictures under a red pointer at the top, and spins with a
 * decelerating four-second animation of five extra turns. Unlike the library, which reads its
 * background colour, arrow image and image padding from XML attributes, this stub ignores attrs
 * and draws the same pointer and brown rim on every wheel.
 */
public class LuckyWheel extends View {

    private static final int TURNS = 5;
    private static final long SPIN_MS = 4000;

    private final List<WheelItem> items = new ArrayList<>();
    private OnLuckyWheelReachTheTarget listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();
    private final RectF oval = new RectF();
    private final RectF picture = new RectF();
    private final float pointerSize;
    /** Degrees clockwise the wheel has turned; at 0 the first segment is centred under the pointer. */
    private float rotation;

    public LuckyWheel(Context context) {
        this(context, null);
    }

    public LuckyWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
    }

    public void addWheelItems(List<WheelItem> items) {
        this.items.addAll(items);
        invalidate();
    }

    public void setLuckyWheelReachTheTarget(OnLuckyWheelReachTheTarget listener) {
        this.listener = listener;
    }

    /** Spins a few turns and stops with segment number (1-based) under the pointer. */
    public void rotateWheelTo(int number) {
        float sweep = 360f / items.size();
        float stop = ((360 - (number - 1) * sweep) % 360 + 360) % 360;
        float from = rotation % 360;
        float to = rotation - from + TURNS * 360 + stop;
        ValueAnimator animator = ValueAnimator.ofFloat(rotation, to);
        animator.setDuration(SPIN_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onReachTarget();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - pointerSize / 3;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        float side = radius / 3;
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            WheelItem item = items.get(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
            if (item.bitmap != null) {
                canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                float middle = cy - radius * 0.62f;
                picture.set(cx - side / 2, middle - side / 2, cx + side / 2, middle + side / 2);
                canvas.drawBitmap(item.bitmap, null, picture, paint);
                canvas.restore();
            }
        }
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(pointerSize / 6);
        paint.setColor(0xFF5D4037);
        canvas.drawCircle(cx, cy, radius, paint);
        pointer.reset();
        pointer.moveTo(cx - pointerSize / 2, cy - radius - pointerSize / 3);
        pointer.lineTo(cx + pointerSize / 2, cy - radius - pointerSize / 3);
        pointer.lineTo(cx, cy - radius + pointerSize * 2 / 3);
        pointer.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFD32F2F);
        canvas.drawPath(pointer, paint);
    }
}
