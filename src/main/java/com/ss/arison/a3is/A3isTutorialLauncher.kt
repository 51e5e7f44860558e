package com.ss.arison.a3is

import android.view.View
import com.ss.aris.KeyboardSettings
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.multiple.BaseAnimatedLauncher
import com.ss.berris.ViewProvider
import indi.shinado.piping.console.EnterTransition

/**
 * The terminal's entry (the loading view gives way, then the content comes in), its settings, and
 * the first-run tutorial on adding a window.
 */
abstract class A3isTutorialLauncher : BaseAnimatedLauncher() {

    /**
     * The view a ViewProvider gives covers the content until it fades out.
     */
    override fun getEnterTransition(): EnterTransition? {
        val cover = (this as? ViewProvider)?.view ?: return null
        return EnterTransition { then, animate ->
            if (animate) {
                cover.animate().alpha(0f).setDuration(400).withEndAction {
                    cover.visibility = View.GONE
                    then.invoke()
                }.start()
            } else {
                cover.visibility = View.GONE
                then.invoke()
            }
        }
    }

    override fun animateIn(callback: () -> Unit) {
        val content = contentView
        content.alpha = 0f
        content.translationY = content.resources.displayMetrics.density * 40
        content.animate().alpha(1f).translationY(0f).setDuration(400).withEndAction { callback() }.start()
    }

    override fun showContent() {
        contentView.alpha = 1f
    }

    override fun onConsoleStarted() {
        super.onConsoleStarted()
        if (configurations.isFirstTimeUsing("tutorial_add_new_window")) {
            pipeManager.getPipeByScript(PRI("pipe").addId(103).addExecutable("show_window").toString())
                    ?.startExecution()
        }
    }

    override fun setTextSize(size: Int) {
        inputDisplay.textSize = size.toFloat()
        indicatorTv.textSize = size.toFloat()
        displayView.textSize = size.toFloat()
    }

    override fun setOrientation(orientation: Int) {
        that.requestedOrientation = orientation
    }

    /**
     * Theme bundles read the keyboard text colour from here (see ThemeBundleHelper).
     */
    override fun getRowSpacing(): Int = KeyboardSettings().textColor

    // the terminal has no icon grid and one page: these settings do not apply

    override fun setShowLabels(show: Boolean) {}

    override fun setColumns(columns: Int) {}

    override fun setScrollable(scrollable: Boolean) {}

    override fun setRows(rows: Int) {}

    override fun setIconPadding(padding: Int) {}

    override fun setTopPadding(padding: Int) {}

    override fun setRowSpacing(spacing: Int) {}

    override fun setCurrentPage(page: Int) {}
}
