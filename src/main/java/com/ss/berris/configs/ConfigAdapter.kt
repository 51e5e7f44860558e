/*
 * Binds each ConfigItem to an item_config row and uses its type to decide what a tap does. Switch
 * and select rows go through change, which writes the new value into the item, rebinds the row and
 * then calls onChange. Input rows call onChange with the unchanged value and leave any update to
 * the callback.
 */
package com.ss.berris.configs

import android.app.AlertDialog
import android.widget.CompoundButton
import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of settings: a switch flips on tap, an input row tells its callback, a select row offers
 * its options.
 */
class ConfigAdapter : BaseQuickAdapter<ConfigItem, BaseViewHolder>(R.layout.item_config) {

    override fun convert(helper: BaseViewHolder, item: ConfigItem) {
        val switch = helper.getView<CompoundButton>(R.id.config_switch)
        helper.setText(R.id.config_title, item.title)
            .setText(R.id.config_desc, item.desc)
            .setText(R.id.config_value, item.value)
            .setVisible(R.id.config_value, item.type != ConfigItem.typeSwitch)
            .setVisible(R.id.config_switch, item.type == ConfigItem.typeSwitch)
        // toBoolean is true only for "true" in any case, so every other value shows as unchecked.
        switch.isChecked = item.value.toBoolean()
        helper.itemView.setOnClickListener {
            // The position is read when the row is tapped, so it matches the row's current place
            // rather than its place at binding.
            val position = helper.adapterPosition
            when (item.type) {
                // The text is flipped: "true" becomes "false", and any other value becomes "true".
                ConfigItem.typeSwitch -> change(item, position, (!item.value.toBoolean()).toString())
                // Picking an option stores that option's text as the new value.
                ConfigItem.typeSelect -> AlertDialog.Builder(it.context)
                    .setTitle(item.title)
                    .setItems(item.options) { _, which -> change(item, position, item.options!![which]) }
                    .show()
                else -> item.onChange(position, item.value)
            }
        }
    }

    private fun change(item: ConfigItem, position: Int, value: String) {
        item.value = value
        notifyItemChanged(position)
        item.onChange(position, value)
    }
}
