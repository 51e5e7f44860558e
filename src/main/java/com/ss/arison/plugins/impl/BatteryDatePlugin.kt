/*
 * Renders a battery and date card, with a CodingView text area and a spinning arc. The overridden
 * setters write the battery percent, status and date into TextViews that createView caches in
 * lateinit fields. createView must therefore run before any setter, applyThemeColor or onResume,
 * or those fields and the contentView lookups fail. On resume the CodingView starts on a
 * 400-character slice of InputString.LOG and the date arc starts rotating. onStop pauses the
 * CodingView and onDestroy stops it.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BaseInfoPlugin
import indi.shinado.piping.config.InputString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BatteryDatePlugin(context: Context, console: Console, ui: ViewGroup?) : BaseInfoPlugin(context, console, ui) {

    /**
     * An English locale keeps the month abbreviation the same on every device, for example "Mar".
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView
    lateinit var monthTv: TextView
    lateinit var dayTv: TextView
    lateinit var codingTv: CodingView

    override fun getTitle(): String {
        return ""
    }

    override fun setStatus(status: String) {
        batteryStatusTv.text = status
    }

    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)
        // MULTIPLY tints the background drawable and keeps its light and dark areas, rather than
        // painting it a flat colour.
        contentView.findViewById<View>(R.id.date_background)
                .background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.date_arc).setColorFilter(color)
        contentView.findViewById<View>(R.id.grid_line).setBackgroundColor(color)
        contentView.findViewById<View>(R.id.it_line).setBackgroundColor(color)
        contentView.findViewById<TextView>(R.id.it_percent).setTextColor(color)
        contentView.findViewById<TextView>(R.id.it_status).setTextColor(color)


        // These cached views are recoloured as well as the ones looked up above, so every text on
        // the card follows the theme.
        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)
        monthTv.setTextColor(color)
        dayTv.setTextColor(color)
    }

    override fun createView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.layout_plugin_batman, parent, false)

        codingTv = v.findViewById(R.id.codingTv)
        batteryTv = v.findViewById(R.id.grid_percent)
        batteryStatusTv = v.findViewById(R.id.grid_status)
        monthTv = v.findViewById(R.id.date_month)
        dayTv = v.findViewById(R.id.date_day)

        return v
    }

    override fun setBatteryPercent(percent: Int) {
        // A percent of 87 shows as "87%"; the value is not clamped.
        batteryTv.text = "$percent%"
    }

    /**
     * Only the day comes from the time string, and it must have at least two characters or
     * substring throws. The month comes from the current clock. For example, "05 12:30" gives day
     * "05" and month "Mar" in March.
     */
    override fun setDate(time: String) {
        val date = Date()
        val dayOfMonth = time.substring(0, 2)
        dayTv.text = dayOfMonth
        monthTv.text = monthFormat.format(date)
    }

    override fun onResume() {
        super.onResume()
        // InputString.LOG needs at least 400 characters, or substring throws; the CodingView is
        // restarted on every resume.
        codingTv.start(InputString.LOG.substring(0, 400), 4)

        // Each resume starts a fresh rotation on the arc, replacing whatever animation it had.
        val arc = contentView.findViewById<View>(R.id.date_arc)
        spinView(arc)
    }

    override fun onStop() {
        super.onStop()
        codingTv.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        codingTv.stop()
    }

    private fun spinView(target: View) {
        // Both pivots at 0.5 relative to self make the arc turn about its own centre.
        val rotate = RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f)

        // One full 360 degree turn takes 8000 ms at constant speed, then restarts endlessly.
        rotate.duration = 8000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = RotateAnimation.INFINITE
        rotate.repeatMode = RotateAnimation.RESTART
        target.startAnimation(rotate)
    }
}
