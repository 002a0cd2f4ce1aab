package com.tools.app.factory

/**
 * 拍照页的模式条：标题、选中项、可用项与每项对应的类型码
 */
abstract class OptionModule(mTag: String) {
    abstract val titleResIds: List<Int>

    var currentKey: String = mTag

    /**
     * 可能为 -1
     */
    abstract fun getSelectedIndex(): Int

    open fun isItemEnabled(position: Int): Boolean = false

    abstract fun getItemName(position: Int): String
}
