package com.ss.berris;

import android.content.DialogInterface;
import android.view.View;

/**
 * Shows dialogs made of a given view, in the host's own dialog styles.
 */
public interface DialogHost {

    /** The view with one button that dismisses it. */
    DialogInterface showDismissDialog(View view);

    /** The view with one button of the given text. */
    DialogInterface showViewDialog(View view, String positive, DialogInterface.OnClickListener listener);

    /** The view alone, in a translucent dialog. */
    DialogInterface showDialog(View view);
}
