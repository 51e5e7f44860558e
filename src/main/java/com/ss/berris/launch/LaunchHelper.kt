package com.ss.berris.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.arison.a3is.SetHomeHintActivity

/**
 * Makes this launcher the home screen: the system's home chooser, with the hint on top.
 */
class LaunchHelper(private val context: Context?) {

    fun openHome() {
        val context = context ?: return
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        SetHomeHintActivity.Companion(null).start(context, false)
    }
}
