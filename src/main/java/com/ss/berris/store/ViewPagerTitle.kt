/*
 * Builds a horizontal row of tab titles from a ViewPager's adapter and keeps their look in step
 * with the selected page. attachViewPager must run first, because the other methods rely on
 * viewPager and on title i sitting at child index i. refreshTabs either fades every title out
 * (fullscreen) or inserts a back icon at index 0 and hides the titles of other pages. animateIn
 * undoes this by removing the icon and fading the titles back in. The lightTheme and fullscreen
 * fields decide which of these branches run.
 */
package com.ss.berris.store

import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.aris.launcher.hacker2.R
import com.ss.common.Logger

class ViewPagerTitle(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {
    /**
     * Shared by the fades and colour changes in animateIn and refreshTabs; page switches use their
     * own 160 ms.
     */
    private val animDuration = 280L
    var viewPager: ViewPager? = null
    var lightTheme = false
    var fullscreen = false
    var onBackPressListener: OnBackPressListener? = null

    init {
        layoutTransition = LayoutTransition()
    }

    fun animateIn() {
        Logger.d("ViewPagerTitle", "animate in")

        // A back icon left at index 0 by refreshTabs must be removed first, or the TextView cast
        // below fails and child i no longer matches page i.
        if (getChildAt(0) is ImageView) {
            Logger.d("ViewPagerTitle", "remove back icon")
            removeViewAt(0)
        }

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i) as TextView
            // The current page's title is only turned white on a dark theme. Every other title is
            // made visible again and faded to full opacity, which undoes the GONE and zero alpha
            // set by refreshTabs.
            if (viewPager?.currentItem == i && !fullscreen) {
                if (!lightTheme) {
                    Logger.d("ViewPagerTitle", "not light theme")
                    val objectAnimator = ObjectAnimator.ofInt(child, "textColor", child.textColors.defaultColor, Color.WHITE)
                            .setDuration(animDuration)
                    objectAnimator.setEvaluator(ArgbEvaluator())
                    objectAnimator.start()
                } else {
                    Logger.d("ViewPagerTitle", "is light theme")
                }
            } else {
                Logger.d("ViewPagerTitle", "fade in")
                child.visibility = VISIBLE
                child.animate().alpha(1f).setDuration(animDuration).start()
            }
        }
    }

    fun attachViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // The adapter must be set. Title 0 uses the large layout because page 0 is taken as the
        // selected page, which is also why previousPosition starts at 0.
        for (i in 0 until viewPager.adapter!!.count) {
            val tabTitle = LayoutInflater.from(context).inflate(if (i == 0) R.layout.layout_item_tab_title_large else R.layout.layout_item_tab_title_regular, this, false) as TextView
            tabTitle.text = viewPager.adapter!!.getPageTitle(i)
            tabTitle.setOnClickListener(TabClickListener(viewPager, i))
            addView(tabTitle)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var previousPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The child index equals the page position only while no back icon sits at index
                // 0.
                val textView = getChildAt(position) as TextView
                val previousTextView = getChildAt(previousPosition) as TextView

                val textSize = textView.textSize
                val previousTextSize = previousTextView.textSize
                val color = textView.textColors.defaultColor
                val previousColor = previousTextView.textColors.defaultColor

                // The two animators run between the same two text sizes in opposite directions,
                // and each title's listeners receive the other title's colour, so the values
                // handed to the new and old titles are crossed.
                val objectAnimator = ObjectAnimator.ofFloat(textSize, previousTextSize)
                        .setDuration(160)
                objectAnimator.addUpdateListener(TextColorUpdateListener(textView, previousColor))
                objectAnimator.addListener(TextColorAnimatorListener(textView, previousColor))
                objectAnimator.start()
                objectAnimator.start()


                val objectAnimator2 = ObjectAnimator.ofFloat(previousTextSize, textSize)
                        .setDuration(160)
                objectAnimator2.addUpdateListener(TextSizeUpdateListener(previousTextView))
                objectAnimator2.addListener(TextSizeAnimatorListener(previousTextView, color))
                objectAnimator2.start()
                // This is updated last so that the next selection knows which title to take back.
                previousPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun refreshTabs() {
        val childCount = childCount
        // In fullscreen, every title is only faded to transparent and its visibility is left as it
        // is, so animateIn can fade it back in.
        if (fullscreen) {
            for (i in 0..childCount) {
                getChildAt(i)?.animate()?.alpha(0f)?.setDuration(animDuration)?.start()
            }
        } else {
            // childCount was read before this icon is added at index 0, so afterwards the titles
            // sit at 1..childCount and title i belongs to page i - 1.
            val tabTitle = LayoutInflater.from(context).inflate(R.layout.layout_item_tab_title_back_btn, this, false) as ImageView
            if (!lightTheme) {
                tabTitle.setColorFilter(Color.WHITE)
            }
            tabTitle.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressListener?.onBackPress()
                    // animateIn removes this icon again and restores the hidden titles.
                    animateIn()
                }
            })
            addView(tabTitle, 0)
            for (i in 1..childCount) {
                val child = getChildAt(i)
                if (child is TextView) {
                    if (viewPager!!.currentItem == i - 1) {
                        if (!lightTheme) {
                            val objectAnimator = ObjectAnimator.ofInt(child, "textColor", child.textColors.defaultColor, Color.WHITE)
                                    .setDuration(animDuration)
                            objectAnimator.setEvaluator(ArgbEvaluator())
                            objectAnimator.start()
                        }
                    } else {
                        child.visibility = GONE
                        child.alpha = 0f
                    }
                }
            }
        }
    }

    interface OnBackPressListener {
        fun onBackPress()
    }

}
