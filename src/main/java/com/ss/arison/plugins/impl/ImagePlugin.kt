/*
 * Shows one drawable resource, fixed at construction, in an ImageView. It has no title and adds no
 * theme colouring or lifecycle work beyond BasePlugin.
 */
package com.ss.arison.plugins.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.BasePlugin

/**
 * Shows the drawable it is given, as drawn.
 */
class ImagePlugin(context: Context, console: Console, ui: ViewGroup?, @DrawableRes private val image: Int) : BasePlugin(context, console, ui) {

    override fun getTitle(): String {
        return ""
    }

    override fun createView(parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_plugin_image, parent, false)
        // Each createView call makes a new view that shows the same drawable.
        v.findViewById<ImageView>(R.id.plugin_image).setImageResource(image)
        return v
    }
}
