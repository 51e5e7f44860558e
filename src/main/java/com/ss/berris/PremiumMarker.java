package com.ss.berris;

/**
 * Marks a theme activity that shows premium marks (flag bit of ThemeBundleHelper).
 */
public interface PremiumMarker {
}
