// Replacement for the RipplePulse library, covering what the app calls: a RelativeLayout that, while
// pulsing, draws a circle behind its children that spreads from its centre and fades out, once per pulse.
package com.kuassivi.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One repeating animator, made on the first startPulse and dropped by stopPulse or on detach, sets
 * the fraction that onDraw turns into the circle's radius and fading alpha.
 */
public class RipplePulseRelativeLayout extends RelativeLayout {

    private final int pulseDuration = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator pulse;
    private float fraction;

    public RipplePulseRelativeLayout(Context context) {
        this(context, null);
    }

    public RipplePulseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFF4CAF50);
    }

    /** Milliseconds one pulse takes. */
    public int getPulseDuration() {
        return pulseDuration;
    }

    public void startPulse() {
        if (pulse != null) return;
        pulse = ValueAnimator.ofFloat(0f, 1f);
        pulse.setDuration(pulseDuration);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    public void stopPulse() {
        if (pulse == null) return;
        pulse.cancel();
        pulse = null;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pulse == null) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (160 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * fraction, paint);
    }
}
