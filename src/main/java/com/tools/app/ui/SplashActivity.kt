package com.tools.app.ui

import android.os.Bundle
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseActivity
import com.tools.app.ui.dialog.PrivacyDialog

/**
 * 启动页：首次启动先同意隐私政策，不同意则退出
 */
class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPrefs.isPrivacyAccepted) {
            openMain()
            return
        }
        PrivacyDialog(this) { agree ->
            if (agree) {
                AppPrefs.isPrivacyAccepted = true
                openMain()
            } else {
                finish()
            }
        }.show()
    }

    private fun openMain() {
        MainActivity.start(this)
        finish()
    }
}
