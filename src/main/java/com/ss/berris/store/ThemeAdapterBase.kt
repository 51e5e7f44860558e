package com.ss.berris.store

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.berris.themes.Theme2

/**
 * Adapter of store themes; subclasses add the row layout of each item type and bind the rows.
 */
abstract class ThemeAdapterBase : BaseMultiItemQuickAdapter<Theme2, BaseViewHolder>(ArrayList())
