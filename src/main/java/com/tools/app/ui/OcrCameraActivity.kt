/*
 * Camera screen for one recognition type. The user takes a photo or picks from the gallery, and
 * the images go to ImageEditActivity either right away or, in multiple mode, after they pile up
 * behind a thumbnail. An optional OptionModule, chosen from type, supplies the mode tabs. Picking
 * a tab changes type and multiple, clears the collected images, and calls updateType to refresh
 * the title, tips, guide and thumbnail. Capture and gallery results come back through
 * onActivityResult, which appends to images; editImages hands over a copy and then clears the
 * list.
 */
package com.tools.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.OcrActivityBinding
import com.bumptech.glide.Glide
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseActivity
import com.tools.app.common.cameraTipFor
import com.tools.app.common.copyPickedImages
import com.tools.app.common.guideKeyFor
import com.tools.app.common.isDocType
import com.tools.app.common.isImageRecogType
import com.tools.app.common.isOcrType
import com.tools.app.common.pickImages
import com.tools.app.common.startCapture
import com.tools.app.common.typeTitleFor
import com.tools.app.factory.CaptureModeModule
import com.tools.app.factory.CaptureTabs
import com.tools.app.factory.ExcelTitleModule
import com.tools.app.factory.ImageRecognitionModule
import com.tools.app.factory.OptionModule
import com.tools.app.ui.adapter.CaptureModeAdapter
import java.io.File

/**
 * 拍照识别页，type 为识别类型：拍照或从相册选图，多张模式攒够后一起编辑，再去识别
 */
class OcrCameraActivity : BaseActivity() {
    private val binding by lazy { OcrActivityBinding.inflate(layoutInflater) }
    private val modeAdapter = CaptureModeAdapter()
    /**
     * Starts from the extra and is replaced by the item name of each tab the user picks.
     */
    private var type = ""
    /**
     * Stays null when no rule matches the type, which hides the mode bar.
     */
    private var optionModule: OptionModule? = null
    /**
     * True in modes that collect several images before editing; otherwise each result goes
     * straight to editing.
     */
    private var multiple = false
    private val images = arrayListOf<String>()
    /**
     * File handed to the camera, kept so onActivityResult can read it back.
     */
    private var captureFile: File? = null

    private val flashIds by lazy {
        // A position in this list is the stored flash mode, so changing the order changes the
        // meaning of saved values.
        listOf(binding.flashAuto.id, binding.flashOn.id, binding.flashOff.id, binding.flashLight.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        type = intent.getStringExtra("type") ?: ""
        // pzfy is checked first, so it gets CaptureTabs whatever the other checks would say.
        optionModule = when {
            type == "pzfy" -> CaptureTabs(type)
            isDocType(type) -> CaptureModeModule(type)
            isOcrType(type) -> ExcelTitleModule(type)
            isImageRecogType(type) -> ImageRecognitionModule(type)
            else -> null
        }
        setupModes()
        setupFlash()
        binding.close.setOnClickListener { finish() }
        binding.capture.setOnClickListener { capture() }
        binding.gallery.setOnClickListener { pickImages(REQUEST_GALLERY, multiple) }
        binding.guide.setOnClickListener { GuideActivity.start(this) }
        binding.multiImageContainer.setOnClickListener { editImages() }
        updateType()
    }

    private fun setupModes() {
        val module = optionModule
        if (module == null) {
            binding.captureModeLayout.visibility = View.GONE
            return
        }
        modeAdapter.setItems(module.titleResIds)
        // The initial selection and the matching multiple flag come from the module.
        modeAdapter.selectedPosition = module.getSelectedIndex()
        multiple = module.isMultiple(modeAdapter.selectedPosition)
        modeAdapter.listener = object : CaptureModeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                modeAdapter.selectedPosition = position
                // A full refresh redraws both the old and the new highlighted tab.
                modeAdapter.notifyDataSetChanged()
                multiple = module.isMultiple(position)
                // The tab's item name becomes the new type, so later titles, tips and edits use
                // it.
                type = module.getItemName(position)
                module.currentKey = type
                // Images gathered in the previous mode are dropped.
                images.clear()
                updateType()
            }
        }
        binding.modeRecyclerView.adapter = modeAdapter
    }

    /**
     * 闪光灯模式（自动、打开、关闭、常亮）存在 AppPrefs 里
     */
    private fun setupFlash() {
        binding.flashGroup.check(flashIds[AppPrefs.getCameraFlash()])
        // Each choice saves its index and hides the chooser.
        binding.flashGroup.setOnCheckedChangeListener { _, id ->
            AppPrefs.setCameraFlash(flashIds.indexOf(id))
            binding.flashChooser.visibility = View.GONE
        }
        binding.flash.setOnClickListener {
            binding.flashChooser.visibility = if (binding.flashChooser.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    private fun updateType() {
        // 拍照翻译的标题栏是语言选择
        if (type != "pzfy") binding.titleBar.setTitle(typeTitleFor(this, type))
        val tip = cameraTipFor(this, type)
        binding.modeTips.text = tip
        binding.modeTips.visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
        val key = guideKeyFor(type)
        binding.guide.visibility = if (key.isEmpty()) View.GONE else View.VISIBLE
        // 每种引导只在第一次用时自动打开
        if (key.isNotEmpty() && AppPrefs.getDoSomethingCount(key) == 0) {
            AppPrefs.setDoSomethingCount(key, 1)
            GuideActivity.start(this)
        }
        updateThumb()
    }

    private fun capture() {
        // Keeps the returned file so the photo can be found when the camera returns.
        captureFile = startCapture(REQUEST_CAPTURE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture or pick adds nothing and leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // File.length() is 0 for a missing or empty file, so a capture that wrote nothing is
            // skipped.
            REQUEST_CAPTURE -> captureFile?.takeIf { it.length() > 0 }?.let { images.add(it.path) }
            REQUEST_GALLERY -> images.addAll(copyPickedImages(this, data))
        }
        // Single mode opens editing at once; multiple mode only refreshes the count and thumbnail.
        if (multiple) updateThumb() else editImages()
    }

    private fun updateThumb() {
        binding.multiImageContainer.visibility = if (multiple && images.isNotEmpty()) View.VISIBLE else View.GONE
        binding.captureCount.text = images.size.toString()
        // The thumbnail shows the most recently added image.
        images.lastOrNull()?.let { Glide.with(binding.multiImageThumb).load(it).into(binding.multiImageThumb) }
    }

    private fun editImages() {
        if (images.isEmpty()) return
        // A copy is passed because images is cleared right after. ImageEditActivity only reads the
        // two languages when it translates, which it does only for pzfy.
        ImageEditActivity.start(this, type, ArrayList(images), binding.titleBar.srcLang, binding.titleBar.dstLang)
        images.clear()
        updateThumb()
    }

    companion object {
        private const val REQUEST_CAPTURE = 1
        private const val REQUEST_GALLERY = 2

        fun start(context: Context, type: String) {
            val intent = Intent(context, OcrCameraActivity::class.java)
            intent.putExtra("type", type)
            if (context !is Activity) {
                // A context outside an Activity has no task to start into, so startActivity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
