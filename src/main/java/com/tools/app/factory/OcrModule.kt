package com.tools.app.factory

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.OcrTextResultFooterBinding
import app.binding.OcrTextResultHeaderBinding
import com.bjhytc.ai.flower.R
import com.tools.app.common.FileUtils
import com.tools.app.common.openFile
import com.tools.app.common.shareText
import com.tools.app.db.Document
import com.tools.app.ui.PicTranslateResultActivity
import com.tools.app.ui.dialog.CopyDialog
import org.apache.commons.collections4.map.LinkedMap
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * 识别模块：保存图片并识别，提供结果页的内容、顶部提示与底部操作栏；context 是承载它的 BaseActivity
 */
abstract class OcrModule(val tag: String, val context: Context) {
    var imagePaths: ArrayList<String>? = null

    /**
     * 打开的已保存结果；识别完成后保存本次结果
     */
    var document: Document? = null

    var listener: Listener? = null
        private set

    private var loaded = false
    private var footerBinding: OcrTextResultFooterBinding? = null
    private var saveListener: SaveListener? = null
    private var filePath = ""
    private var fileType = ""

    abstract fun recognize(image: ArrayList<String>)
    abstract fun createContentView(): View
    abstract fun createActionView(): View
    abstract fun createTipsView(): View

    /**
     * 把结果（本次识别或已保存的）填进内容视图，可能调用多次
     */
    abstract fun bindData()

    /**
     * 结果序列化后作为 document.content 保存
     */
    abstract fun resultJson(): String

    open fun getResultList(): List<String> = emptyList()

    /**
     * 内容视图创建之后调用
     */
    open fun bindRecycler() {}

    fun setImages(images: ArrayList<String>) {
        imagePaths = images
    }

    fun setCallbacks(listener: Listener?) {
        this.listener = listener
    }

    fun isLoaded(): Boolean = loaded

    /**
     * 从已保存的结果打开，且还没有重新识别
     */
    fun isHistory(): Boolean = !loaded && document?.content != null

    /**
     * 识别成功：先标记完成，再在主线程填数据并保存结果，之后调用方才通知 listener
     */
    fun onRecognized() {
        loaded = true
        runOnMain {
            bindData()
            store()
        }
    }

    private fun store() {
        val doc = document ?: Document(type = tag).also { document = it }
        doc.content = resultJson()
        doc.texts = ArrayList(getResultList())
        imagePaths?.let { doc.images = ArrayList(it) }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) return block()
        val latch = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                block()
            } finally {
                latch.countDown()
            }
        }
        latch.await()
    }

    fun createHeaderBinding(): OcrTextResultHeaderBinding =
        OcrTextResultHeaderBinding.inflate(LayoutInflater.from(context), null, false)

    fun bindHeader(binding: OcrTextResultHeaderBinding) {
        if (isTableMode()) binding.toggleImage.visibility = View.GONE
        binding.toggleImage.setOnClickListener { toggleImages() }
    }

    /**
     * 显示或隐藏结果页的原图
     */
    private fun toggleImages() {
        if (getSourceImages().isEmpty()) return
        val pager = (context as? Activity)?.findViewById<View>(R.id.image_pager) ?: return
        pager.visibility = if (pager.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * 给模块还没设置点击的按钮接上默认操作，不改动模块已设的显隐
     */
    fun bindFooter(binding: OcrTextResultFooterBinding) {
        footerBinding = binding
        binding.actionCopy.text = getCopyText()
        binding.actionCopy.onClick { showSummary(getResultList()) }
        binding.actionShare.onClick { shareText(context, buildSummary()) }
        binding.actionSave.onClick {
            store()
            saveListener?.onSaveResult(filePath, fileType)
        }
        binding.actionTranslate.onClick {
            PicTranslateResultActivity.launch(context, Document(type = "pzfy", texts = ArrayList(getResultList())))
        }
        binding.actionSplit.onClick {
            showSummary(getResultList().flatMap { it.split(Regex("\\s+")) }.filter { it.isNotEmpty() })
        }
        binding.actionWord.onClick { exportWord(getResultList()) }
        binding.actionPdf.onClick { buildPdfFile() }
    }

    private fun View.onClick(block: () -> Unit) {
        if (!hasOnClickListeners()) setOnClickListener { block() }
    }

    fun footer(): OcrTextResultFooterBinding? = footerBinding

    /**
     * 列表滚动时收起键盘，露出底部操作栏
     */
    fun setupRecycler(view: View) {
        (view as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) return
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(recyclerView.windowToken, 0)
            }
        })
    }

    /**
     * LinkedMap 的值按顺序成行，null 为空列表
     */
    fun toResultList(map: LinkedMap<String, String>?): List<String> = map?.values?.toList() ?: emptyList()

    /**
     * 结果是文件（表格、文档）而不是文字
     */
    open fun isTableMode(): Boolean = false

    /**
     * 结果页可查看的原图
     */
    open fun getSourceImages(): List<String> = imagePaths ?: document?.images ?: emptyList()

    /**
     * 导出 PDF：结果文字每行一行
     */
    open fun buildPdfFile() {
        val pdf = PdfDocument()
        val paint = Paint().apply { textSize = 14f }
        var page = pdf.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        var y = 40f
        buildResultText().lines().forEach { line ->
            if (y > 800) {
                pdf.finishPage(page)
                page = pdf.startPage(PdfDocument.PageInfo.Builder(595, 842, pdf.pages.size + 1).create())
                y = 40f
            }
            page.canvas.drawText(line, 40f, y, paint)
            y += 20f
        }
        pdf.finishPage(page)
        val file = File(FileUtils.buildOutputPath(context, "${tag}_${System.currentTimeMillis()}.pdf"))
        file.outputStream().use { pdf.writeTo(it) }
        pdf.close()
        openFile(context, file)
    }

    /**
     * 导出 Word：结果各行写成 Word 可打开的文档
     */
    open fun exportWord(list: List<String>) {
        openFile(context, exportHtml("doc", list))
    }

    private fun exportHtml(extension: String, list: List<String>): File {
        val body = list.joinToString("") { "<p>${TextUtils.htmlEncode(it)}</p>" }
        val file = File(FileUtils.buildOutputPath(context, "${tag}_${System.currentTimeMillis()}.$extension"))
        file.writeText("<html><head><meta charset=\"utf-8\"></head><body>$body</body></html>")
        return file
    }

    /**
     * 弹窗显示结果文字，可复制
     */
    open fun showSummary(list: List<String>) {
        CopyDialog(context).setContent(list.joinToString("\n")).show()
    }

    /**
     * 分享的文字
     */
    open fun buildSummary(): String = buildResultText()

    open fun buildResultText(): String = getResultList().joinToString("\n")

    /**
     * 复制按钮的文字
     */
    open fun getCopyText(): String = context.getString(R.string.copy)

    fun fileName(): String = "${tag}_${System.currentTimeMillis()}.xlsx"

    fun filePath(): String = filePath

    fun setFilePath(path: String) {
        filePath = path
    }

    fun fileType(): String = fileType

    fun setFileType(type: String) {
        fileType = type
    }

    fun saveListener(): SaveListener? = saveListener

    fun setSaveListener(listener: SaveListener?) {
        saveListener = listener
    }

    interface Listener {
        fun onResult(success: Boolean)
        fun onProgress(index: Int, total: Int, progress: Float) {}
    }

    /**
     * 结果文件（路径、类型）已保存
     */
    interface SaveListener {
        fun onSaveResult(path: String, type: String)
    }

    /**
     * 以 lambda 写回调：Callbacks().apply { onFinished { success -> } }
     */
    class Callbacks {
        internal var finished: ((Boolean) -> Unit)? = null

        fun onFinished(block: (Boolean) -> Unit) {
            finished = block
        }
    }
}
