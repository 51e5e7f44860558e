// Replacement for the tutorial-overlay library, covering what the app calls: the round hole a
// TutorialOverlay cuts around its target.
package com.guide.overlay.shape;

public class Circle {

    private final float diameter;

    public Circle(float diameter) {
        this.diameter = diameter;
    }

    public float getRadius() {
        return diameter / 2;
    }
}
