package com.tools.app.ui

import android.content.Context
import android.content.Intent
import com.tools.app.base.BaseActivity

/**
 * AR测量页
 */
class ARActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ARActivity::class.java))
        }
    }
}
