package com.ss.aris.open.console.impl;

import android.content.Intent;

/**
 * Gets the result of an activity started through Console.requestResult.
 */
public interface ResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
