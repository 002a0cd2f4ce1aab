package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.tools.app.base.BaseFragment

/**
 * 在线预览导出的文档、表格
 */
class WebFragment : BaseFragment() {
    private var webView: WebView? = null
    private var progress: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        webView = WebView(inflater.context).also {
            it.webViewClient = WebViewClient()
            it.settings.javaScriptEnabled = true
            root.addView(it)
        }
        progress = ProgressBar(inflater.context).also {
            it.visibility = View.GONE
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }
        return root
    }

    fun showLoading() {
        progress?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        progress?.visibility = View.GONE
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }
}
