/*
 * Binds each PluginItem to a grid cell. The lock layer follows item.locked, the preview image
 * comes from previewRes, and the applied marker is always hidden. convert simply delegates to
 * bindItem.
 */
package com.ss.arison.tutorial

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.arison.R
import com.ss.arison.plugins.PluginItem

internal class PluginPreviewAdapter(layoutResId: Int) : BaseQuickAdapter<PluginItem, BaseViewHolder>(layoutResId) {

    public override fun convert(helper: BaseViewHolder, item: PluginItem) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: PluginItem) {

        helper.setVisible(R.id.layer_locked, item.locked)

        helper.setImageResource(R.id.preview_image, item.previewRes)

        helper.setVisible(R.id.ic_applied, false)
    }


}
