// Stand-in for the LuckyWheel library, written from the app's callers: told when a spin has stopped.
package com.bluehomestudio.luckywheel;

public interface OnLuckyWheelReachTheTarget {
    void onReachTarget();
}
