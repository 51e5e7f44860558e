package com.ss.berris.configs

/**
 * One row of a ConfigDialog: title and description are string resources, value is shown as text
 * (a switch holds "true"/"false"). onChange gets the row's position and the new value; an input
 * row only calls it when tapped, for the caller to ask for the value.
 */
class ConfigItem(
    val type: Int,
    val title: Int,
    val desc: Int,
    var value: String,
    val options: Array<String>?,
    val onChange: (Int, String) -> Unit
) {
    constructor(type: Int, title: Int, desc: Int, value: String, onChange: (Int, String) -> Unit) :
            this(type, title, desc, value, null, onChange)

    /** A row picking one of options. */
    constructor(title: Int, desc: Int, value: String, options: Array<String>, onChange: (Int, String) -> Unit) :
            this(typeSelect, title, desc, value, options, onChange)

    companion object {
        const val typeSwitch = 0
        const val typeInput = 1
        const val typeSelect = 2
    }
}
