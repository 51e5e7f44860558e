/*
 * Plays a staged "encrypting" animation in a plugin panel and lets the user replay it. createView
 * inflates the layout, stores the views in lateinit fields, wires the button to the sequence and
 * starts it once straight away, so every other method needs createView to have run first. The
 * sequence hides the button, types a message, runs the terminal console view, then leaves a
 * blinking view and the button showing.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.R
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin
import com.ss.views.CodingTextView
import com.ss.views.TerminalConsoleView

class EncryptionPlugin(context: Context, console: Console, group: ViewGroup) : BasePlugin(context, console, group) {

    private lateinit var encryptTcv: TerminalConsoleView
    private lateinit var bling: View
    private lateinit var encryptBtn: View
    private lateinit var codingView: CodingView
    private lateinit var encryptingTv: CodingTextView

    /**
     * Each later stage is passed as a lambda to the previous view's call: the typing view gets the
     * console stage, and the console view gets the blink-and-show-button stage. Hiding the button
     * first keeps it from being pressed again while the sequence runs.
     */
    private val startEncryptAnimation: () -> Unit = {
        encryptBtn.visibility = View.GONE
        encryptingTv.visibility = View.VISIBLE
        encryptingTv.reset()
        encryptTcv.reset()
        encryptingTv.startTyping(getContext().getString(R.string.message_encrypting)) {

            encryptingTv.visibility = View.GONE
            encryptTcv.start(true) {
                // Fading from 1 to 0 over 500 ms and then reversing, without end, makes the view
                // blink once per second; a replay replaces this animation through the next
                // startAnimation call.
                bling.startAnimation(AlphaAnimation(1.0f, 0f).apply {
                    interpolator = AccelerateInterpolator()
                    duration = 500L
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                })


                encryptBtn.visibility = View.VISIBLE

            }
        }

    }

    override fun createView(parent: ViewGroup): View {

        return LayoutInflater.from(getContext()).inflate(R.layout.layout_plugin_encrypting, parent, false).apply {
            encryptTcv = findViewById(R.id.terminalConsoleView)
            bling = findViewById(R.id.bling)
            encryptBtn = findViewById(R.id.button)
            codingView = findViewById(R.id.codingTv)
            // The console must be an AdvanceConsole, or this cast throws.
            codingView.setTypeface((getConsole() as AdvanceConsole).typeface)
            encryptingTv = findViewById(R.id.encryptingTv)
            findViewById<View>(R.id.button).setOnClickListener {
                startEncryptAnimation()
            }
            startEncryptAnimation()
        }
    }

    override fun getTitle(): String {
        return "system encryption"
    }


    override fun applyThemeColor(color: Int) {
        super.applyThemeColor(color)

        // Coding background is drawn in a semi-transparent variant of the theme color
        codingView.setTextColor(ColorUtils.setAlphaComponent(color, 136))
        // With alpha 136 of 255 the coding text is about 53% opaque, while the encrypting message
        // keeps the color's own alpha.
        encryptingTv.setTextColor(color)

    }

    override fun onPause() {
        super.onPause()
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resume resets and then restarts the coding view, where pause only pauses it.
        codingView.reset()
        codingView.restart()
    }

    override fun onStop() {
        super.onStop()
        codingView.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        codingView.stop()
    }

}
