// Stand-in for the LuckyWheel library, written from the app's callers: one segment of a LuckyWheel.
package com.bluehomestudio.luckywheel;

import android.graphics.Bitmap;

public class WheelItem {

    public final int color;
    public final Bitmap bitmap;

    public WheelItem(int color, Bitmap bitmap) {
        this.color = color;
        this.bitmap = bitmap;
    }
}
