package com.ss.berris;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs built by the host activity for code that runs inside it (plug-ins and their views).
 */
public interface IDialog {

    Dialog createDialog();

    DialogInterface createViewDialogWithButton(View view, String negativeText, DialogInterface.OnClickListener listener);
}
