package com.tools.app.ui

import android.content.Context
import android.content.Intent
import com.tools.app.base.BaseActivity

/**
 * 选择计数类型
 */
class ChooseCountTypeActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseCountTypeActivity::class.java))
        }
    }
}
