package com.ss.arison.plugins.impl;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.ImagePicker;
import com.ss.aris.open.console.impl.ResultCallback;

/**
 * Hands the image chooser's result to the picker, which reports the chosen image to its callback;
 * a cancelled choice is dropped.
 */
final class ImagePickerResultCallback implements ResultCallback {

    private final ImagePicker picker;

    ImagePickerResultCallback(ImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) picker.submit(data);
    }
}
