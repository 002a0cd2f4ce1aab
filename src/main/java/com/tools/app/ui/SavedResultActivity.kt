package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.SavedResultBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.FinishEvent
import com.tools.app.flowbus.post
import java.io.File

/**
 * 保存成功页：“查看文档”关闭结果页，打开文档标签
 */
class SavedResultActivity : BaseActivity() {
    private val binding by lazy { SavedResultBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.savedTips.text = getString(R.string.saved_tips, File(intent.getStringExtra("path") ?: "").name)
        binding.toDocuments.setOnClickListener {
            post(FinishEvent)
            MainActivity.start(this, "DOC")
            finish()
        }
    }

    companion object {
        fun start(context: Context, path: String) {
            context.startActivity(Intent(context, SavedResultActivity::class.java).putExtra("path", path))
        }
    }
}
