// Replacement for the tutorial-overlay library, covering what the app calls: a spotlight laid over
// the activity's decor view that darkens the screen but for a circle around each target in turn, with
// the target's title and description beside it; a touch moves on to the next target or closes it.
package com.guide.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.guide.overlay.target.HighlightTarget;

/**
 * Setters fill fields that start() hands to one OverlayView added to the decor view, and start()
 * adds nothing when there are no targets. The view reads the colour once when it is made, and the
 * targets, duration and easing while it runs. A touch moves on to the next target or closes the
 * overlay only after setClosedOnTouchedOutside(true).
 */
public class TutorialOverlay {

    private final Activity activity;
    private int overlayColor = 0xCC000000;
    private long duration = 300;
    private TimeInterpolator interpolator = new LinearInterpolator();
    private HighlightTarget[] targets = new HighlightTarget[0];
    private boolean closedOnTouchedOutside;

    private TutorialOverlay(Activity activity) {
        this.activity = activity;
    }

    public static TutorialOverlay with(Activity activity) {
        return new TutorialOverlay(activity);
    }

    public TutorialOverlay setOverlayColor(int colorRes) {
        overlayColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public TutorialOverlay setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public TutorialOverlay setAnimation(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public TutorialOverlay setTargets(HighlightTarget[] targets) {
        this.targets = targets;
        return this;
    }

    /** When true a touch anywhere moves on to the next target, closing after the last. */
    public TutorialOverlay setClosedOnTouchedOutside(boolean closed) {
        closedOnTouchedOutside = closed;
        return this;
    }

    public void start() {
        if (targets.length == 0) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(new OverlayView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("ViewConstructor")
    private class OverlayView extends View {
        private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private int current;
        private float progress;
        private boolean closing;

        OverlayView() {
            super(activity);
            shade.setColor(overlayColor);
            titlePaint.setColor(Color.WHITE);
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            titlePaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 20));
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 15));
            setAlpha(0);
            animateTo(1, null);
        }

        private float px(int unit, float value) {
            return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
        }

        private void animateTo(float end, AnimatorListenerAdapter then) {
            ValueAnimator animator = ValueAnimator.ofFloat(progress, end);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                setAlpha(progress);
                invalidate();
            });
            if (then != null) animator.addListener(then);
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            HighlightTarget target = targets[current];
            path.reset();
            path.setFillType(Path.FillType.INVERSE_WINDING);
            path.addCircle(target.x, target.y, target.shape.getRadius() * progress, Path.Direction.CW);
            canvas.drawPath(path, shade);

            int margin = (int) px(TypedValue.COMPLEX_UNIT_DIP, 24);
            int width = Math.max(1, getWidth() - 2 * margin);
            StaticLayout title = new StaticLayout(target.title, titlePaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            StaticLayout text = new StaticLayout(target.description, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            float gap = margin / 2f;
            float height = title.getHeight() + gap + text.getHeight();
            float radius = target.shape.getRadius();
            // below the circle when it is in the upper half of the screen, above it otherwise
            float top = target.y < getHeight() / 2f ? target.y + radius + margin : target.y - radius - margin - height;
            canvas.save();
            canvas.translate(margin, top);
            title.draw(canvas);
            canvas.translate(0, title.getHeight() + gap);
            text.draw(canvas);
            canvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && closedOnTouchedOutside && !closing) {
                if (current < targets.length - 1) {
                    current++;
                    invalidate();
                } else {
                    closing = true;
                    animateTo(0, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewGroup parent = (ViewGroup) getParent();
                            if (parent != null) parent.removeView(OverlayView.this);
                        }
                    });
                }
            }
            // the overlay keeps every touch from the screen below it
            return true;
        }
    }
}
