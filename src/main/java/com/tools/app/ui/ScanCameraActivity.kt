package com.tools.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.ScanActivityBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.OcrHomeConfig
import com.tools.app.common.copyPickedImages
import com.tools.app.common.formatDate
import com.tools.app.common.pickImages
import com.tools.app.common.startCapture
import com.tools.app.entity.ScanItem
import com.tools.app.ui.adapter.ScanModeAdapter
import java.io.File

/**
 * 证件扫描页：选模板，遮罩按模板的形状取景；双面的模板先拍正面再拍反面，拍够了去结果页
 */
class ScanCameraActivity : BaseActivity() {
    private val binding by lazy { ScanActivityBinding.inflate(layoutInflater) }
    private val modeAdapter = ScanModeAdapter()
    private val items = OcrHomeConfig.scanItems
    private val images = arrayListOf<String>()
    private var captureFile: File? = null

    private val item: ScanItem get() = items[modeAdapter.selectedPosition]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        modeAdapter.setItems(items)
        modeAdapter.setOnItemClickListener(object : ScanModeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                modeAdapter.selectedPosition = position
                modeAdapter.notifyDataSetChanged()
                images.clear()
                updateItem()
            }
        })
        binding.modeRecycler.adapter = modeAdapter
        binding.closeButton.setOnClickListener { finish() }
        binding.helpButton.setOnClickListener { GuideActivity.start(this) }
        binding.captureButton.setOnClickListener { captureFile = startCapture(REQUEST_CAPTURE) }
        binding.galleryButton.setOnClickListener { pickImages(REQUEST_GALLERY, item.pageCount - images.size > 1) }
        updateItem()
    }

    private fun updateItem() {
        binding.mask.setFrame(item.width, item.height, item.corner)
        binding.imageProgress.visibility = if (item.pageCount > 1) View.VISIBLE else View.GONE
        binding.imageProgress.text = "${images.size + 1}/${item.pageCount}"
        binding.scanTipsUp.text = getString(
            if (item.pageCount == 1) R.string.scan_tips else if (images.isEmpty()) R.string.scan_tips_front else R.string.scan_tips_back,
            item.title
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CAPTURE -> captureFile?.takeIf { it.length() > 0 }?.let { images.add(it.path) }
            REQUEST_GALLERY -> images.addAll(copyPickedImages(this, data).take(item.pageCount - images.size))
        }
        if (images.size >= item.pageCount) {
            ImageToPdfResultActivity.start(this, "zjsm", "${item.title} ${formatDate(System.currentTimeMillis())}", ArrayList(images))
            images.clear()
        }
        updateItem()
    }

    companion object {
        private const val REQUEST_CAPTURE = 1
        private const val REQUEST_GALLERY = 2

        fun start(context: Context) {
            context.startActivity(Intent(context, ScanCameraActivity::class.java))
        }
    }
}
