/*
 * Base for the capture screen's mode bar, where subclasses supply title resources, the selected
 * index, per-item names and a multiple flag.
 */
package com.tools.app.factory

/**
 * 拍照页的模式条：标题、选中项、可用项与每项对应的类型码
 */
abstract class OptionModule(tag: String) {
    abstract val titleResIds: List<Int>

    var currentKey: String = tag

    /**
     * 可能为 -1
     */
    abstract fun getSelectedIndex(): Int

    open fun isMultiple(position: Int): Boolean = false

    abstract fun getItemName(position: Int): String
}
