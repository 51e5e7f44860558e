/*
 * Binds keyboard preview items to a list through BaseQuickAdapter. The items shown are the data
 * passed to the superclass, and each row's layout comes from layoutResId. For every row, convert
 * sets the item's previewRes drawable into the R.id.keyboard_preview image view.
 */
package com.ss.berris.home

import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shinado.piping.keyboard.KeyboardPreviewItem

class KeyboardPreviewAdapter internal constructor(
        private val list: List<KeyboardPreviewItem>,
        layoutResId: Int,
        data: List<KeyboardPreviewItem>
) : BaseQuickAdapter<KeyboardPreviewItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: KeyboardPreviewItem) {
        helper.setImageResource(R.id.keyboard_preview, item.previewRes)
    }
}
