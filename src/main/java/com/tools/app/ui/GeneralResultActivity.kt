/*
 * Shows the result of recognizing images with an OcrModule chosen by type, either for a fresh
 * recognition (type and images extras) or for a saved Document. onCreate builds the module and
 * puts its tips, content and action views into the three containers. It then either binds stored
 * data at once or starts recognition behind a loading dialog, and the module reports progress and
 * the outcome through Listener. Saving is driven by the module's SaveListener and only takes
 * effect once resultShown is true; it stores the document under the title bar text and opens
 * SavedResultActivity.
 */
package com.tools.app.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityGeneralResultBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.FinishEvent
import com.tools.app.common.formatDate
import com.tools.app.common.shareText
import com.tools.app.common.showToastRes
import com.tools.app.common.typeTitleFor
import com.tools.app.db.Document
import com.tools.app.db.DocumentStore
import com.tools.app.factory.ModuleFactory
import com.tools.app.factory.OcrModule
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.adapter.ImagePagerAdapter

/**
 * 识别结果页：模块的提示、内容和操作栏放进 result_header、result_content、bottom_layout；
 * 新识别时带 type 和 images，打开已保存的结果时带 document
 */
class GeneralResultActivity : BaseActivity() {
    private val binding by lazy { ActivityGeneralResultBinding.inflate(layoutInflater) }
    /**
     * Created once in onCreate from the type; every later step goes through it.
     */
    private lateinit var mModule: OcrModule

    /**
     * 结果显示之后才响应保存（表格模块填数据时也会通知保存）
     */
    private var resultShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A saved document takes precedence: its type and images override the extras. With neither
        // present, type is empty and images is an empty list.
        val document = intent.getSerializableExtra("document") as Document?
        val type = document?.type ?: intent.getStringExtra("type") ?: ""
        val images = document?.images ?: intent.getStringArrayListExtra("images") ?: arrayListOf()
        mModule = ModuleFactory.create(this, type)
        mModule.document = document
        // A new result gets a default title of the type's name followed by the current date.
        binding.editTitle.text = document?.title ?: "${typeTitleFor(this, type)} ${formatDate(System.currentTimeMillis())}"

        binding.resultHeader.addView(mModule.createTipsView(), ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        binding.resultContent.addView(mModule.createContentView(), ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        mModule.bindRecycler()
        binding.bottomLayout.addView(mModule.createActionView(), ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        setupImages(images)

        binding.back.setOnClickListener { finish() }
        binding.edit.setOnClickListener { editTitle() }
        binding.share.setOnClickListener { shareText(this, mModule.buildSummary(), binding.editTitle.text.toString()) }
        FlowBus.observe(this, FinishEvent) { finish() }

        mModule.setSaveListener(object : OcrModule.SaveListener {
            override fun onSaveResult(path: String, type: String) {
                if (resultShown) save()
            }
        })
        mModule.setCallbacks(object : OcrModule.Listener {
            override fun onResult(success: Boolean) {
                // runOnUiThread runs the work at once on the main thread or posts it there from
                // any other thread, so views are only touched on the main thread.
                runOnUiThread { showResult(success) }
            }

            override fun onProgress(index: Int, total: Int, progress: Float) {
                // The text uses only index and total, e.g. 2 of 5; the progress value is not
                // shown.
                runOnUiThread { showLoading(getString(R.string.recognizing_progress, index, total)) }
            }
        })
        // A history result binds its stored data directly and enables saving with no loading
        // dialog. A fresh one waits for onResult before saves count.
        if (mModule.isHistory()) {
            mModule.bindData()
            resultShown = true
        } else {
            showLoading(getString(R.string.recognizing))
            mModule.setImages(images)
            mModule.recognize(images)
        }
    }

    /**
     * 原图默认收起，由模块的“原图”按钮切换
     */
    private fun setupImages(images: ArrayList<String>) {
        binding.imagePager.adapter = ImagePagerAdapter(this).apply { setImages(images) }
        binding.imagePager.visibility = View.GONE
        binding.imagePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // position is zero-based, so the first page reads 1/n.
                binding.imageIndicator.text = "${position + 1}/${images.size}"
            }
        })
        binding.imagePager.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass, so the indicator follows the pager whenever it is shown
            // or hidden.
            binding.imageIndicator.visibility = binding.imagePager.visibility
        }
    }

    private fun showResult(success: Boolean) {
        dismissLoading()
        // Success only enables saving; a failure shows a toast and closes the page.
        if (success) {
            resultShown = true
        } else {
            showToastRes(R.string.recog_error_toast_common)
            finish()
        }
    }

    private fun editTitle() {
        val input = EditText(this).apply { setText(binding.editTitle.text) }
        AlertDialog.Builder(this)
            .setTitle(R.string.edit_title)
            .setView(input)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                binding.editTitle.text = input.text.toString().trim().ifEmpty { binding.editTitle.text }
                // Also copied into the module's document when one exists.
                mModule.document?.title = binding.editTitle.text.toString()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * 存进文档，打开保存成功页
     */
    private fun save() {
        // Nothing is saved while the module has no document.
        val document = mModule.document ?: return
        // The title bar text overrides the document's title just before it is stored.
        document.title = binding.editTitle.text.toString()
        DocumentStore.get(this).save(document)
        SavedResultActivity.start(this, document.path)
    }

    companion object {
        fun start(context: Context, type: String, images: ArrayList<String>) {
            context.startActivity(Intent(context, GeneralResultActivity::class.java).apply {
                putExtra("type", type)
                putStringArrayListExtra("images", images)
            })
        }

        /**
         * 打开已保存的结果
         */
        fun open(context: Context, document: Document) {
            // The document travels as a Serializable extra and is read back with
            // getSerializableExtra in onCreate.
            context.startActivity(Intent(context, GeneralResultActivity::class.java).putExtra("document", document))
        }
    }
}
