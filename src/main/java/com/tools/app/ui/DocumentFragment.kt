package com.tools.app.ui

import com.tools.app.base.BaseFragment

/**
 * 文档标签
 */
class DocumentFragment : BaseFragment() {
    /**
     * true when the tab consumed the back press.
     */
    fun handleBackPressed(): Boolean = false
}
