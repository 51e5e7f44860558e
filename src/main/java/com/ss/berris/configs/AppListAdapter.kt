/*
 * Binds package-name strings to list rows. Each row's label and icon come from the PackageManager
 * for that package, and its checkbox image is a tick when the package is in selected and an empty
 * box otherwise.
 */
package com.ss.berris.configs

import android.content.pm.PackageManager
import com.aris.launcher.hacker2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AppListAdapter(private val manager: PackageManager,
                     private val selected: List<String>,
                     private val checked: ArrayList<String>,
                     layoutResId: Int,
                     data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        item.let { pkg ->
            holder.setText(R.id.notification_item_label, manager.getApplicationLabel(manager.getApplicationInfo(pkg, 0)))
            holder.setImageDrawable(R.id.notification_item_icon, manager.getApplicationIcon(pkg))
            holder.setImageResource(R.id.notification_item_cb, if (selected.contains(pkg)) R.drawable.ic_tick else R.drawable.ic_white_unticked)
        }
    }
}
