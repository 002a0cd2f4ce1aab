package com.tools.app.ui

import android.content.Context
import android.content.Intent
import com.tools.app.base.BaseActivity

/**
 * 证件扫描页
 */
class ScanCameraActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanCameraActivity::class.java))
        }
    }
}
