/*
 * A card-styled window that implements the console's overlay contract. It can be covered by a lock
 * screen, carry a title and a row of menu icons, and animate itself away. The lock view is
 * inflated into contentLayout, and its blinking text is handed to the boundary view's animation.
 * Menu icons live in a horizontal bar created on the first addMenu call and are found again by
 * their menuId tag.
 */
package com.ss.arison.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ss.aris.open.console.impl.FrisGameOverlay
import com.ss.arison.R
import com.ss.views.TerminalConsoleView

/**
 * context!! throws if the view is constructed with a null context.
 */
class OverlayRelativeLayout(context: Context?, attr: AttributeSet?) : CardView(context!!, attr), FrisGameOverlay {

    override fun lock(title: String, sub: String, onClick: () -> Unit) {
        var contentLayout = findViewById<ViewGroup>(R.id.contentLayout)

        var view = LayoutInflater.from(context).inflate(R.layout.layout_window_lock_overlay, contentLayout, false)
        contentLayout.addView(view)


        view.findViewById<TextView>(R.id.title).text = title
        view.findViewById<TextView>(R.id.sub).text = sub

        var textBlinker = LockTextBlinker(view, onClick)

        var boundaryView = view.findViewById<TerminalConsoleView>(R.id.boundaryView)
        boundaryView.animateBoundary(true, textBlinker)

    }

    private fun inflateMenuIcon(): ImageView {
        return LayoutInflater.from(context).inflate(R.layout.layout_overlay_menu, menuBar, false) as ImageView
    }

    /**
     * Stays null until the first addMenu, which also attaches it to the bar view. inflateMenuIcon
     * relies on it already being set.
     */
    private var menuBar: LinearLayout? = null

    override fun addMenu(menuId: Int, iconRes: Int, onClickListener: View.OnClickListener) {
        if (menuBar == null) {
            menuBar = LinearLayout(context, null)
            menuBar!!.orientation = LinearLayout.HORIZONTAL

            (findViewById<View>(R.id.bar) as ViewGroup).addView(menuBar)

        }

        // Tags are compared by equality. Calling addMenu twice with the same menuId updates that
        // icon's image and listener instead of adding a second icon.
        var menuItem: ImageView? = menuBar!!.findViewWithTag<ImageView>(menuId)

        if (menuItem == null) {
            menuItem = inflateMenuIcon()

        }

        menuItem.setImageResource(iconRes)
        menuItem.tag = menuId
        menuItem.setOnClickListener(onClickListener)
        // an icon found by its tag is already in the bar
        if (menuItem.parent == null) {
            menuBar!!.addView(menuItem)
        }


    }

    override fun addTitleBar(iconRes: Int, title: String) {

        (findViewById<View>(R.id.window_title_icon) as ImageView).setImageResource(iconRes)
        (findViewById<View>(R.id.window_title) as TextView).text = title


    }


    override fun dismiss() {
        // Shrinks and fades to nothing over 240 ms, then removes itself from its parent. This
        // requires the view to still be attached to a ViewGroup when the animation ends.
        animate().alpha(0f).scaleY(0f).scaleX(0f)
                .setDuration(240)
                .setListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        (parent as ViewGroup).removeView(this@OverlayRelativeLayout)
                    }

                }).start()
    }


}
