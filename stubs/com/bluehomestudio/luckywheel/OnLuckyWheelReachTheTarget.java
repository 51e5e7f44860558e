// Replacement for the LuckyWheel library, covering what the app calls: told when a spin has stopped.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
