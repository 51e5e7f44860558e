/*
 * Exposes the view that holds a host's content.
 */
package com.ss.berris;

import android.view.View;

public interface ContentHost {
    View getContentView();
}
