package com.tools.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tools.app.base.BaseActivity

/**
 * 拍照识别页，type 为识别类型
 */
class OcrCameraActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: String) {
            val intent = Intent(context, OcrCameraActivity::class.java)
            intent.putExtra("type", type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
