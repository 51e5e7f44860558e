package com.ss.berris.themes

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.chad.library.adapter.base.entity.MultiItemEntity
import indi.shinado.piping.saas.ISObject

/**
 * A theme of the store, kept locally once fetched from the theme server. Two themes are the same
 * when their server ids are; the newest comes first.
 */
@Table(name = "Theme2")
class Theme2() : Model(), MultiItemEntity, Comparable<Theme2> {
    @Column
    var themeId: String? = null

    /** Package key of the launcher the theme is for. */
    @Column
    var packageName: String? = null

    /** Small screenshot shown in the store's grid. */
    @Column
    var screenshot: String? = null

    /** Full-size screenshot. */
    @Column
    var preview: String? = null

    /** The theme itself, as ThemeConfigs applies it. */
    @Column
    var config: String? = null

    /** Lowest app version code that can show it. */
    @Column
    var minVersion: Int = 0

    /** 1 for a theme given away free. */
    @Column
    var free: Int = 0

    /** The server's last update of it, in ms. */
    @Column
    var lastUpdateTime: Long = 0

    constructor(obj: ISObject) : this() {
        themeId = obj.objectId
        packageName = obj.getString("cPackageName")
        screenshot = obj.getString("screenshot")
        preview = obj.getString("preview")
        config = obj.getString("config")
        minVersion = obj.getInt("minVersion")
        free = obj.getInt("free")
        lastUpdateTime = obj.updatedAt?.time ?: 0
    }

    fun isValid() = themeId != null && !screenshot.isNullOrEmpty() && !config.isNullOrEmpty()

    fun thumbnail(): String = screenshot ?: ""

    fun previewImage(): String = preview ?: thumbnail()

    /** Takes the newer server values of the same theme and stores them. */
    fun update(newer: Theme2) {
        screenshot = newer.screenshot
        preview = newer.preview
        config = newer.config
        minVersion = newer.minVersion
        free = newer.free
        lastUpdateTime = newer.lastUpdateTime
        save()
    }

    override fun getItemType() = 0

    override fun compareTo(other: Theme2): Int {
        val byTime = other.lastUpdateTime.compareTo(lastUpdateTime)
        return if (byTime != 0) byTime else (themeId ?: "").compareTo(other.themeId ?: "")
    }

    override fun equals(other: Any?) = other is Theme2 && other.themeId == themeId

    override fun hashCode() = themeId.hashCode()
}
