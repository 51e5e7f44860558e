// Replacement for the QuickSideBar library, covering what the app calls: what a QuickSideBarView reports.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The finger moved onto another letter; y is that letter's centre in the bar. */
    void onLetterChanged(String letter, int position, float y);

    /** True when a touch on the bar starts, false when it ends. */
    void onLetterTouching(boolean touching);
}
