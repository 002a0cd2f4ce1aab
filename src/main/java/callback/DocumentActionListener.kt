/*
 * Every callback has an empty default body, so implementers override only the events they handle.
 * The two click forms are separate overloads, and each must be overridden on its own.
 */
package callback

import model.DocumentItem

/**
 * 文档列表的点击回调，position 是被点视图在屏幕上的坐标
 */
interface DocumentActionListener {
    fun onItemClick(item: DocumentItem) {}

    fun onItemClick(item: DocumentItem, selected: Boolean, position: IntArray) {}

    fun onItemLongClick(item: DocumentItem) {}

    fun notifySelectionChanged(item: DocumentItem, selected: Boolean) {}

    fun onMoreClick(item: DocumentItem, selected: Boolean, position: IntArray) {}
}
