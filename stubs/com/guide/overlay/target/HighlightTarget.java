// Replacement for the tutorial-overlay library, covering what the app calls: one spot a
// TutorialOverlay shows, with the text that explains it.
package com.guide.overlay.target;

import android.app.Activity;
import android.view.View;

import com.guide.overlay.shape.Circle;

public class HighlightTarget {

    public final float x;
    public final float y;
    public final Circle shape;
    public final CharSequence title;
    public final CharSequence description;

    private HighlightTarget(Builder b) {
        x = b.x;
        y = b.y;
        shape = b.shape;
        title = b.title;
        description = b.description;
    }

    public static class Builder {
        private final Activity activity;
        private float x;
        private float y;
        private Circle shape = new Circle(0);
        private CharSequence title = "";
        private CharSequence description = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Highlights the centre of the view, where it lies in the activity's decor view now. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            int[] origin = new int[2];
            view.getLocationOnScreen(location);
            activity.getWindow().getDecorView().getLocationOnScreen(origin);
            x = location[0] - origin[0] + view.getWidth() / 2f;
            y = location[1] - origin[1] + view.getHeight() / 2f;
            return this;
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public HighlightTarget build() {
            return new HighlightTarget(this);
        }
    }
}
