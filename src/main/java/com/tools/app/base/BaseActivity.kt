/*
 * Base for screens that opt into layout changes by overriding four Boolean hooks, each false by
 * default, and that share one lazily built loading dialog. onCreate reads the immersive and
 * full-screen hooks to adjust the window. setContentView reads the padding and title-bar hooks and
 * may wrap the given view. showLoading and dismissLoading drive the dialog, and onDestroy
 * dismisses it.
 */
package com.tools.app.base

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tools.app.view.TitleBar

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Built on the first showLoading and reused afterwards; loadingText is the message view inside
     * it.
     */
    private var loadingDialog: Dialog? = null
    private var loadingText: TextView? = null

    open fun showsTitleBar(): Boolean = false

    open fun hasStatusBarPadding(): Boolean = false

    open fun isImmersiveMode(): Boolean = false

    open fun isFullScreenContent(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersiveMode()) {
            window.statusBarColor = Color.TRANSPARENT
        }
        if (isFullScreenContent()) {
            // These flags let content lay out behind the status bar while keeping the insets
            // stable.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    override fun setContentView(view: View) {
        if (hasStatusBarPadding()) {
            // The system dimen is looked up by name; if it is absent, id is 0 and nothing is
            // added. For example, an existing top padding of 16 plus a 63px bar gives 79.
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            val top = if (id > 0) resources.getDimensionPixelSize(id) else 0
            view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
        }
        if (!showsTitleBar()) {
            super.setContentView(view)
            return
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(TitleBar(this))
        // A height of 0 with weight 1 makes the content fill all the space left below the title
        // bar.
        root.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
    }

    fun showLoading(message: String = "") {
        val dialog = loadingDialog ?: Dialog(this).also { dialog ->
            val content = LinearLayout(this)
            content.gravity = Gravity.CENTER
            content.setPadding(48, 48, 48, 48)
            content.addView(ProgressBar(this))
            loadingText = TextView(this).also { content.addView(it) }
            dialog.setContentView(content)
            // Not cancelable, so only dismissLoading closes it.
            dialog.setCancelable(false)
            loadingDialog = dialog
        }
        loadingText?.text = message
        // An empty message hides the text and leaves only the spinner.
        loadingText?.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        // Repeated calls just update the text; a finishing activity never shows the dialog.
        if (!isFinishing && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog window does not outlive the activity.
        dismissLoading()
        super.onDestroy()
    }
}
