/*
 * Extends DialogHost with ways to build dialogs: from a view, from resource ids with positive and
 * negative listeners, or from a view with one negative button. Each builder returns a
 * DialogInterface.
 */
package com.ss.berris;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public interface DialogFactory extends DialogHost {

    Dialog getDialog();

    DialogInterface createViewDialog(View view);

    DialogInterface createAlertDialog(
            int iconId,
            int titleId,
            int messageId,
            DialogInterface.OnClickListener positiveListener,
            int negativeMessage,
            DialogInterface.OnClickListener negativeListener);

    DialogInterface createViewDialogWithButton(View view, String negativeText, DialogInterface.OnClickListener listener);
}
