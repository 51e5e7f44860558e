/*
 * Shows a status dashboard: the time, a battery ring, storage and memory bars, a line chart run by
 * an InfoPresenter, and a group of rings. createView binds the views and builds the presenter, so
 * the theme and lifecycle calls need it to have run first. onResume reads the memory and storage
 * percentages from the inherited getters, then starts the ring animations and the presenter.
 * Pause, stop and destroy are passed on to the presenter. applyThemeColor tints the bound views
 * and several more that it looks up by id on each call.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.presenter.InfoPresenter
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

class SystemStatusPlugin(context: Context, console: Console, group: ViewGroup) : InsufficientMemoryPlugin(context, console, group) {

    private lateinit var timeTv: TextView

    /**
     * A no-op listener shared by every refresh, for callers that need no reaction when a refresh
     * completes.
     */
    object EmptyListener : InfoPresenter.Listener {
        override fun onComplete() {

        }

    }

    private lateinit var presenter: InfoPresenter

    private lateinit var batteryTv: TextView
    private lateinit var batteryProgressView: RingProgressView

    private lateinit var storageTv: TextView
    private lateinit var storageProgressView: ProgressLineView
    private lateinit var memoryProgressView: ProgressLineView

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_h2ck, parent, false).apply {
            timeTv = findViewById(R.id.time_tv)
            batteryProgressView = findViewById(R.id.batteryProgressView)
            batteryTv = findViewById(R.id.batteryTv)

            storageTv = findViewById(R.id.storageTv)
            storageProgressView = findViewById(R.id.storageProgressView)
            memoryProgressView = findViewById(R.id.memoryProgressView)

            // The presenter gets the chart view here, so it exists before applyThemeColor sets its
            // themeColor.
            presenter = InfoPresenter(getContext(), findViewById<LineChartView>(R.id.lineChartView))
        }
    }

    override fun getTitle(): String {
        return ""
    }


    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        timeTv.setTextColor(color)
        batteryProgressView.setThemeColor(color)
        batteryTv.setTextColor(color)

        storageTv.setTextColor(color)
        storageProgressView.setColor(color)
        memoryProgressView.setColor(color)
        presenter.themeColor = color
        getView().findViewById<View>(R.id.time_line).setBackgroundColor(color)

        // MULTIPLY scales each pixel by the color, so white parts take the theme color and dark
        // parts stay dark.
        getView().findViewById<ImageView>(R.id.painting_battery_left).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        getView().findViewById<ImageView>(R.id.painting_battery_right).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        getView().findViewById<ImageView>(R.id.painting_battery_bottom).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        getView().findViewById<TextView>(R.id.batteryTextTv).setTextColor(color)
        getView().findViewById<TextView>(R.id.storageTextTv).setTextColor(color)
        getView().findViewById<TextView>(R.id.memoryTextTv).setTextColor(color)
        getView().findViewById<ViewGroup>(R.id.ringGroup).apply {
            for (index in 0 until childCount) {
                // Every child of ringGroup must be a RingProgressView; any other child makes this
                // cast throw.
                val ring = getChildAt(index) as RingProgressView
                ring.setThemeColor(color)
            }
        }


    }

    override fun setTime(time: String) {
        timeTv.text = time
    }

    override fun setBatteryPercent(percent: Int) {
        // For example, 42 shows "42%" in the text and sets 42 on the ring.
        batteryTv.text = "$percent%"
        batteryProgressView.setPercent(percent)
    }

    override fun hasOverlay(): Boolean {
        return true
    }


    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible)
            // Only becoming visible triggers a refresh; hiding the panel does nothing beyond the
            // superclass call.
            presenter.refresh(EmptyListener)
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()

    }

    override fun onResume() {
        super.onResume()
        val memory = getMemoryPercent()
        // Memory goes only to its bar, while storage below is shown both as "N%" text and as a
        // bar.
        memoryProgressView.setProgress(memory)


        val storage = getStoragePercent()
        storageTv.text = "$storage%"
        storageProgressView.setProgress(storage)



        // Rings animate one after another, 150 per step
        getView().findViewById<ViewGroup>(R.id.ringGroup).apply {
            for (index in 0 until childCount) {
                val ring = getChildAt(index) as RingProgressView
                ring.animateProgress(index * 150)

            }
        }


        // The presenter starts only after the bars and rings have their values.
        presenter.start()


    }

    override fun onStop() {
        super.onStop()

        presenter.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()

    }

    /**
     * The panel cannot be closed.
     */
    override fun isCloseable(): Boolean {
        return false
    }
}
