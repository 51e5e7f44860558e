// Replacement for the MultiPicker library, covering what the app calls: an image the user picked.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Local file path of the picked image. */
    public String getOriginalPath() {
        return originalPath;
    }
}
