/*
 * Lets the user rotate and crop each image before recognition, using an ImageEditAdapter shown in
 * a ViewPager2. The pager tells the adapter which page is selected, the tool buttons act on that
 * page, and the adapter's crop listener keeps the crop button's selected state in step. Done saves
 * all images through the adapter. They then go back to a caller that used startActivityForResult,
 * into photo translation for type pzfy, or to GeneralResultActivity.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.showToastRes
import com.tools.app.factory.CallbackAdapter
import com.tools.app.factory.ModuleFactory
import com.tools.app.factory.OcrModule
import com.tools.app.factory.OcrPicTranslateModule
import com.tools.app.ui.adapter.ImageEditAdapter

/**
 * 识别前编辑图片：逐页旋转、裁剪（SmartCropper 找出的文档四角），完成后保存的图片去识别
 */
class ImageEditActivity : BaseActivity(), ImageEditAdapter.ImageEditCallback {
    private val adapter by lazy { ImageEditAdapter(this) }
    /**
     * Recognition type from the extra; onFinish uses it to decide where the saved images go.
     */
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_edit)
        type = intent.getStringExtra("type") ?: ""
        val crop = findViewById<View>(R.id.crop)
        val pager = findViewById<ViewPager2>(R.id.view_pager)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 图片还没读完时没有页
                if (adapter.itemCount > 0) adapter.currentPosition = position
            }
        })
        adapter.setCropListener(object : ImageEditAdapter.ImageEditCropListener {
            override fun onCropStateChanged(isCrop: Boolean) {
                crop.isSelected = isCrop
            }
        })
        // The crop button starts selected, before any image has loaded.
        crop.isSelected = true
        // The activity is the adapter's ImageEditCallback, so the adapter can also reach onFinish.
        adapter.setImages(intent.getStringArrayListExtra("images") ?: arrayListOf(), callback = this)
        // Rotate and crop do nothing until the adapter has pages.
        findViewById<View>(R.id.rotate_left).setOnClickListener { if (adapter.itemCount > 0) adapter.rotateLeft() }
        findViewById<View>(R.id.rotate_right).setOnClickListener { if (adapter.itemCount > 0) adapter.rotateRight() }
        crop.setOnClickListener { if (adapter.itemCount > 0) adapter.toggleCrop() }
        findViewById<View>(R.id.done).setOnClickListener { onFinish() }
    }

    /**
     * 保存编辑后的图片去识别；拍照翻译识别翻译完再去翻译结果页
     */
    override fun onFinish() {
        // Nothing is saved while the adapter has no pages.
        if (adapter.itemCount == 0) return
        val images = adapter.saveAllImages()
        // 从图片转 PDF 结果页来的，编辑后的图片交回去
        if (callingActivity != null) {
            setResult(RESULT_OK, Intent().putStringArrayListExtra("images", images))
            return finish()
        }
        // Photo translation stays on this screen until translation finishes; other types leave at
        // once.
        if (type == "pzfy") return translate(images)
        GeneralResultActivity.start(this, type, images)
        finish()
    }

    /**
     * 按相机标题栏的语言识别并翻译，成功后把识别出的文档交给翻译结果页
     */
    private fun translate(images: ArrayList<String>) {
        // Missing extras fall back to auto as the source and zh as the target.
        val from = intent.getStringExtra("lang_from") ?: "auto"
        val to = intent.getStringExtra("lang_to") ?: "zh"
        // The cast throws ClassCastException if the factory returns any other module for this
        // type.
        val module = ModuleFactory.create(this, type) as OcrPicTranslateModule
        module.setSrcLang(from)
        module.setDstLang(to)
        module.setCallbacks(CallbackAdapter(OcrModule.Callbacks().apply {
            onFinished { success ->
                dismissLoading()
                // On success the module's document is read with !!, and the screen closes. A
                // failure only shows a toast, so the user can tap done again.
                if (success) {
                    PicTranslateResultActivity.launch(this@ImageEditActivity, module.document!!, from, to)
                    finish()
                } else {
                    showToastRes(R.string.recog_error_toast_common)
                }
            }
        }))
        showLoading(getString(R.string.translate_loading))
        module.recognize(images)
    }

    companion object {
        fun start(context: Context, type: String, images: ArrayList<String>, from: String, to: String) {
            context.startActivity(Intent(context, ImageEditActivity::class.java).apply {
                putExtra("type", type)
                putStringArrayListExtra("images", images)
                putExtra("lang_from", from)
                putExtra("lang_to", to)
            })
        }
    }
}
