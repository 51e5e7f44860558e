package com.ss.berris.themes

import java.io.Serializable

/**
 * A theme launcher: the package that holds it and the launcher class in it.
 */
class Theme : Serializable {
    var themePackage: String? = null
    var themeClass: String? = null
}
