/*
 * Binds PluginItem rows. Every row hides the locked layer and shows the item's preview drawable.
 * The applied marker appears only when the item's id is found in installed.
 */
package com.ss.berris.configs

import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.plugins.PluginItem

class PluginListAdapter(private val installed: List<String>,
                        layoutResId: Int) : BaseQuickAdapter<PluginItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PluginItem) {

        helper.setVisible(R.id.layer_locked, false)
        helper.setImageResource(R.id.preview_image, item.previewRes)
        // Ids are compared in string form, so installed must hold values like "7" for an item
        // whose id is 7.
        helper.setVisible(R.id.ic_applied, installed.contains(item.id.toString()))

    }
}
