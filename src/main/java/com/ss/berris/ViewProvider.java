/*
 * Supplies one View to its caller through getView.
 */
package com.ss.berris;

import android.view.View;

public interface ViewProvider {
    View getView();
}
