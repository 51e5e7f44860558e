/*
 * Fills each row's screenshot ImageView from the bound Theme2 through WrapImageLoader, passing a
 * placeholder drawable to the loader.
 */
package com.ss.berris.configs

import android.widget.ImageView
import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader

class ThemeScreenshotAdapter(private val themes: List<Theme2>, layoutResId: Int, data: MutableList<Theme2>?) :
        BaseQuickAdapter<Theme2, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Theme2) {
        // Inside run, screenshot resolves to the bound item's property, so each row loads its own
        // theme's image.
        item.run {
            WrapImageLoader.getInstance()
                    .displayImage(screenshot, R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
        }
    }
}
