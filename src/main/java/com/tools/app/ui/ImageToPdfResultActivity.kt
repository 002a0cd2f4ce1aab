/*
 * Shows images two per page and lets the user set a title and watermark, re-edit them, run OCR on
 * them, and turn them into a PDF to open, share or store. images holds the current list: it starts
 * from the extra, is replaced when ImageEditActivity returns edited images, and the adapter is
 * refilled each time. buildPdf renders that list with the adapter's watermark and writes the PDF
 * again on every call, so open, share and save each write it. Save stores a Document built from
 * type, title and images together with that PDF, then opens SavedResultActivity.
 */
package com.tools.app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityImageToPdfResultBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.common.FileUtils
import com.tools.app.common.FinishEvent
import com.tools.app.common.openFile
import com.tools.app.db.Document
import com.tools.app.db.DocumentStore
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.adapter.ImageToPdfPageAdapter
import com.tools.app.ui.view.ScanWaterMarkView
import java.io.File

/**
 * 图片转 PDF 结果页（图片转 PDF、证件扫描）：每页两张图，可加水印、编辑、提取文字、导出 PDF、保存到文档
 */
class ImageToPdfResultActivity : BaseActivity() {
    private val binding by lazy { ActivityImageToPdfResultBinding.inflate(layoutInflater) }
    private val adapter = ImageToPdfPageAdapter()
    private var type = ""
    private var images = arrayListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        type = intent.getStringExtra("type") ?: ""
        images = intent.getStringArrayListExtra("images") ?: arrayListOf()
        binding.editTitle.text = intent.getStringExtra("title")
        adapter.setImages(images)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.back.setOnClickListener { finish() }
        binding.edit.setOnClickListener {
            // A blank entry keeps the current title.
            input(R.string.edit_title, binding.editTitle.text.toString()) { binding.editTitle.text = it.ifEmpty { binding.editTitle.text } }
        }
        binding.share.setOnClickListener { sharePdf() }
        binding.actionWatermark.setOnClickListener { input(R.string.watermark_title, adapter.watermark) { adapter.watermark = it } }
        binding.actionEdit.setOnClickListener {
            // Started for a result, so ImageEditActivity takes its callingActivity branch and
            // hands the edited images back instead of starting recognition.
            startActivityForResult(Intent(this, ImageEditActivity::class.java).putExtra("type", type).putStringArrayListExtra("images", images), REQUEST_EDIT)
        }
        binding.actionOcr.setOnClickListener { GeneralResultActivity.start(this, "OCR_MULTI", images) }
        binding.actionPdf.setOnClickListener { openFile(this, buildPdf()) }
        binding.actionSave.setOnClickListener { save() }
        FlowBus.observe(this, FinishEvent) { finish() }
    }

    /**
     * Shared dialog for the title and watermark. onDone gets the trimmed text and runs only on
     * confirm.
     */
    private fun input(titleRes: Int, text: String, onDone: (String) -> Unit) {
        val input = EditText(this).apply { setText(text) }
        AlertDialog.Builder(this)
            .setTitle(titleRes)
            .setView(input)
            .setPositiveButton(R.string.common_confirm) { _, _ -> onDone(input.text.toString().trim()) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_EDIT || resultCode != Activity.RESULT_OK) return
        // A result without the images extra leaves the current list as it is.
        images = data?.getStringArrayListExtra("images") ?: return
        adapter.setImages(images)
    }

    /**
     * A4 页面，每页上下各一张图（等比居中），水印铺满整页
     */
    private fun buildPdf(): File {
        val pdf = PdfDocument()
        // Laid out at full page size once and drawn over every page, so each page gets the same
        // watermark.
        val mark = ScanWaterMarkView(this).apply {
            setWaterMark(adapter.watermark)
            layout(0, 0, PAGE_WIDTH, PAGE_HEIGHT)
        }
        // chunked(2) pairs the images. An odd count leaves the last page with only the top slot,
        // e.g. 5 images give 3 pages. Page numbers start at 1.
        images.chunked(2).forEachIndexed { index, pair ->
            val page = pdf.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, index + 1).create())
            // Three margins (top, middle, bottom) leave two equal slots: (842 - 90) / 2 = 376
            // points each.
            val slotHeight = (PAGE_HEIGHT - MARGIN * 3) / 2f
            pair.forEachIndexed { i, path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
                // Uses the tighter of the width fit (535) and the slot-height fit (376). E.g. a
                // 1070x1000 image gives 0.5 and 0.376, so it is drawn at about 402x376.
                val scale = minOf((PAGE_WIDTH - MARGIN * 2f) / bitmap.width, slotHeight / bitmap.height)
                val left = (PAGE_WIDTH - bitmap.width * scale) / 2
                // Slot i starts at MARGIN + i * (slot + MARGIN): 30 for the top slot and 436 for
                // the bottom one. The image is centered vertically inside its slot.
                val top = MARGIN + i * (slotHeight + MARGIN) + (slotHeight - bitmap.height * scale) / 2
                page.canvas.drawBitmap(bitmap, null, RectF(left, top, left + bitmap.width * scale, top + bitmap.height * scale), null)
            }
            // Drawn after the images so the watermark lies on top of them.
            mark.draw(page.canvas)
            pdf.finishPage(page)
        }
        // The file name comes from the current title text.
        val file = File(FileUtils.buildOutputPath(this, "${binding.editTitle.text}.pdf"))
        file.outputStream().use { pdf.writeTo(it) }
        pdf.close()
        return file
    }

    private fun sharePdf() {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // covers the output path.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", buildPdf())
        // The read grant lets the receiving app open the shared file.
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, binding.editTitle.text))
    }

    /**
     * 导出的 PDF 存进文档，打开保存成功页
     */
    private fun save() {
        val document = Document(type = type, title = binding.editTitle.text.toString(), images = images)
        DocumentStore.get(this).save(document, buildPdf())
        SavedResultActivity.start(this, document.path)
    }

    companion object {
        private const val REQUEST_EDIT = 1
        /**
         * A4 in PDF points (1/72 inch) is 595 x 842.
         */
        private const val PAGE_WIDTH = 595
        private const val PAGE_HEIGHT = 842
        private const val MARGIN = 30

        fun start(context: Context, type: String, title: String, images: ArrayList<String>) {
            context.startActivity(Intent(context, ImageToPdfResultActivity::class.java).apply {
                putExtra("type", type)
                putExtra("title", title)
                putStringArrayListExtra("images", images)
            })
        }
    }
}
