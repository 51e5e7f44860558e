/*
 * Shows memory and battery percentages, each as a text label plus a ring progress view, and colors
 * and animates a group of vertical bars. onCreateView must run first because it binds the four
 * lateinit views that every other override uses. updateProgress drives the memory pair and
 * setBatteryPercent drives the battery pair. highlightMemoryWarning turns the memory pair red and
 * makes its text blink until an animated updateProgress resets it. applyThemeColor and
 * startProgressAnimation both walk every child of progress_group, and each child must be a
 * ViewGroup that holds a progress_view bar.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.BaseInfoPlugin
import com.ss.views.ProgressVerticalLineView
import com.ss.views.RingProgressView

class BatteryMemoryPlugin(context: Context, console: Console, group: ViewGroup) : BaseInfoPlugin(context, console, group) {

    private lateinit var memoryTv:TextView
    private lateinit var memoryView:RingProgressView
    private lateinit var batteryTv:TextView
    private lateinit var batteryView: RingProgressView

    override fun highlightMemoryWarning() {
        memoryTv.setTextColor(Color.RED)
        memoryView.setThemeColor(Color.RED)
        // Fades the text from alpha 1 to 0 over 500 ms and back again without end, so one full
        // blink lasts 1 s; only the text blinks, and the ring just stays red.
        val animation = AlphaAnimation(1f, 0f)
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        memoryTv.startAnimation(animation)
    }

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_plugin_linear1, parent, false)
        batteryTv = view.findViewById(R.id.battery_percent_tv)
        batteryView = view.findViewById(R.id.battery_progressview)

        memoryTv = view.findViewById(R.id.memory_percent_tv)
        memoryView = view.findViewById(R.id.memory_progressview)

        memoryTv.setOnClickListener {
            setExpanded()
        }
        return view
    }

    override fun updateProgress(percent: Int, animate:Boolean) {
        // Only this path undoes highlightMemoryWarning; a non-animated update changes the number
        // but leaves the red color and the blinking in place.
        if(animate) {
            memoryTv.clearAnimation()
            memoryTv.setTextColor(themeColor)
            memoryView.setThemeColor(themeColor)
        }
        // For example, percent 42 shows "42%" and fills the ring to 42.
        memoryTv.text = "$percent%"
        memoryView.setPercent(percent)
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        // Repaints the memory pair over any warning red, but a running blink animation is not
        // cleared here.
        memoryTv.setTextColor(color)
        memoryView.setThemeColor(color)

        batteryTv.setTextColor(color)
        batteryView.setThemeColor(color)

        val progressGroup = getRootView().findViewById<ViewGroup>(R.id.progress_group)
        var childCount = progressGroup.getChildCount()
        // Each direct child is cast to ViewGroup, so a child of any other type would throw
        // ClassCastException.
        for (i in 0 until childCount) {
            (progressGroup.getChildAt(i) as ViewGroup).findViewById<ProgressVerticalLineView>(R.id.progress_view).color = color
        }
    }


    override fun getTitle(): String {
        return "";
    }

    override fun isExpandable(): Boolean {
        return false
    }

    override fun setBatteryPercent(percent: Int) {
        // The battery pair has no warning state, so the value is written directly.
        batteryTv.text = "$percent%"
        batteryView.setPercent(percent)
    }

    override fun isVisibleByDefault(): Boolean {
        return true
    }

    override fun startProgressAnimation() {
        super.startProgressAnimation()
        val progressGroup = getRootView().findViewById<ViewGroup>(R.id.progress_group)
        var childCount = progressGroup.getChildCount()
        // each bar starts 200 ms after the previous one
        for (i in 0 until childCount) {
            (progressGroup.getChildAt(i) as ViewGroup).findViewById<ProgressVerticalLineView>(R.id.progress_view).playAnimation(200 * i, true)
        }
    }

}
