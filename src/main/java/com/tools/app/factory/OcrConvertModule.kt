/*
 * Turns one image into Word and/or Excel files through a remote recognition service, caches the
 * downloaded files, and previews one of them in an embedded web page. recognize(images) stores the
 * paths and runs the network work on Dispatchers.IO. It submits a document-conversion task and
 * polls it, or falls back to a form-OCR Excel request. It then downloads the Word file and then
 * the Excel file, stores both paths and URLs in saveResult, and reports to the listener. bindData
 * restores saveResult from stored JSON when needed, toggles the footer buttons and starts the
 * preview. createContentView must run before previewOnline, because the fragment field stays null
 * until then.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.OcrTextResultFooterBinding
import app.binding.OcrWebResultContentBinding
import model.RecognizeTask
import com.bjhytc.ai.flower.R
import com.google.gson.Gson
import com.tools.app.base.BaseActivity
import com.tools.app.common.FileExporter
import com.tools.app.common.FileUtils
import com.tools.app.common.showToast
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.common.openFile
import com.tools.app.net.awaitResult
import com.tools.app.net.awaitCall
import com.tools.app.net.previewApi
import com.tools.app.net.toRequestBody
import com.tools.app.ui.WebFragment
import com.tools.app.utils.Logger
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class OcrConvertModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Set only by recognizeBlock and read back through getTaskResult when the recognition
     * coroutine resumes.
     */
    private var taskResult: RecognizeTask? = null
    private var binding: OcrWebResultContentBinding? = null
    private var fragment: WebFragment? = null
    /**
     * Holds the cached local paths and remote URLs; filled either by a finished recognition or by
     * parsing the stored document content, and serialized again by resultJson.
     */
    private var saveResult: SaveFileResult? = null

    /**
     * Returns at once; the outcome arrives later through listener.onResult.
     */
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()
    }

    override fun getSourceImages(): List<String> = emptyList()

    override fun bindData() {
        // Parses only when nothing is set yet, so a result just produced by recognition is not
        // replaced by document content; if the content is null, Gson returns null and both buttons
        // are hidden.
        if (saveResult == null) {
            saveResult = Gson().fromJson(document?.content, SaveFileResult::class.java)
            updateActionButtons(saveResult?.hasWord() == true, saveResult?.hasExcel() == true)
        }
        previewOnline()
    }

    override fun isTableMode(): Boolean = true

    /**
     * The cast fails with ClassCastException unless the context is a BaseActivity; commitNow runs
     * the transaction immediately, so the fragment is added before this method returns.
     */
    override fun createContentView(): View {
        val bind = OcrWebResultContentBinding.inflate(LayoutInflater.from(context), null, false).also {
            binding = it
        }
        val webFragment = WebFragment().also {
            fragment = it
        }
        (context as BaseActivity).supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(R.id.content, webFragment, "fragment")
            .show(webFragment)
            .commitNow()
        return bind.root
    }

    override fun createActionView(): View {
        val footerBinding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        // Hides translate, split and copy, leaving only the actions that updateActionButtons
        // controls.
        footerBinding.actionTranslate.visibility = View.GONE
        footerBinding.actionSplit.visibility = View.GONE
        footerBinding.actionCopy.visibility = View.GONE
        bindFooter(footerBinding)
        return footerBinding.root
    }

    override fun createTipsView(): View {
        val headerBinding = createHeaderBinding()
        bindHeader(headerBinding)
        // INVISIBLE keeps the tips' space in the layout, unlike GONE.
        headerBinding.tips.visibility = View.INVISIBLE
        return headerBinding.root
    }

    private fun updateActionButtons(showWord: Boolean, showExcel: Boolean) {
        // Does nothing while footer() is null, for example before the action view exists; click
        // listeners are attached only to buttons that are made visible.
        val footerBinding = footer()
        footerBinding?.run {
            if (showWord) {
                actionWord.visibility = View.VISIBLE
                actionWord.setOnClickListener { onWordClick(it) }
            } else {
                actionWord.visibility = View.GONE
            }
            if (showExcel) {
                actionExcel.visibility = View.VISIBLE
                actionExcel.setOnClickListener { onExcelClick(it) }
            } else {
                actionExcel.visibility = View.GONE
            }
        }
    }

    override fun buildPdfFile() {
        // Exports on Dispatchers.IO when a lifecycle scope exists; otherwise openResultFile()
        // runs on the calling thread.
        if (context is LifecycleOwner) {
            context.lifecycleScope.launch(Dispatchers.IO) { openResultFile() }
        } else {
            openResultFile()
        }
    }

    /**
     * When both files exist, Excel wins; a null path is passed on as an empty string to the
     * exporter.
     */
    private fun openResultFile() {
        saveResult?.run {
            if (hasExcel()) {
                val exporter = FileExporter()
                val excelFile = exporter.exportXlsx(context, excelPath ?: "")
                openFile(context, File(excelFile))
            } else if (hasWord()) {
                val exporter = FileExporter()
                val wordFile = exporter.exportDocx(context, wordPath ?: "")
                openFile(context, File(wordFile))
            }
        }
    }

    override fun exportWord(list: List<String>) {
        saveResult?.run {
            // Ignores the given list and opens the cached Word file directly.
            if (!wordPath.isNullOrEmpty()) openFile(context, File(wordPath ?: ""))
        }
    }

    private fun onWordClick(v: View) {
        saveResult?.run {
            // An empty path ends silently with no toast; this return leaves the click handler.
            if (wordPath.isNullOrEmpty()) return
            openFile(context, File(wordPath ?: ""))
        }
    }

    private fun onExcelClick(v: View) {
        saveResult?.run {
            if (excelPath.isNullOrEmpty()) return
            openFile(context, File(excelPath ?: ""))
        }
    }

    fun previewOnline() {
        // requireContext throws if the fragment is not attached yet.
        val fg = fragment ?: return
        val fragmentContext = fg.requireContext()
        saveResult?.run {
            // Word is preferred; for example, wordPath "" and excelPath "/cache/a.xlsx" uploads
            // the xlsx file.
            val filePath = if (wordPath.isNullOrEmpty()) excelPath else wordPath
            if (filePath.isNullOrEmpty()) {
                showToast("预览失败，请导出查看或者退出重试")
                return
            }
            // The loading state is cleared inside the coroutine, after the upload answers.
            fragment?.showLoading()
            val file = File(filePath)
            val builder = MultipartBody.Builder()
            val type = "application/octet-stream".toMediaType()
            val requestBody = file.asRequestBody(type)
            builder.addFormDataPart("file", file.name, requestBody)
            builder.setType(MultipartBody.FORM)
            (fragmentContext as LifecycleOwner).lifecycleScope.launch {
                val result = awaitCall(previewApi().uploadFile(builder.build()))
                // A null response or a missing sourceUrl both become "", which shows the failure
                // toast.
                val wpsUrl = result?.content?.sourceUrl ?: ""
                getFragment()!!.hideLoading()
                if (wpsUrl.isEmpty()) {
                    showToast("预览失败，请导出查看或者退出重试")
                } else {
                    getFragment()!!.loadUrl(wpsUrl)
                }
            }
        }
    }

    private fun recognize() {
        val block: suspend () -> Boolean = { recognizeBlock() }
        // Started without a scope, so it is not cancelled with any lifecycle; an exception gives a
        // failure result, while a plain false return still counts as success.
        block.startCoroutine(object : Continuation<Boolean> {
            override val context: CoroutineContext = Dispatchers.IO
            override fun resumeWith(result: Result<Boolean>) {
                if (result.isSuccess) {
                    // When recognition returned false, taskResult is null, both URLs are "", and
                    // the chain below ends with onResult(false).
                    val wordUrl = getTaskResult()?.data?.wordUrl ?: ""
                    val excelUrl = getTaskResult()?.data?.excelUrl ?: ""
                    var wordPath = FileUtils.wordCachePath(this@OcrConvertModule.context, tag)
                    var excelPath = FileUtils.excelCachePath(this@OcrConvertModule.context, tag)
                    // The Excel download starts only after the Word callback, and each cache path
                    // is replaced by the value the download reports, or by "" when it is skipped.
                    cacheFile(wordUrl, wordPath) {
                        wordPath = it
                        cacheFile(excelUrl, excelPath) {
                            excelPath = it
                            setSaveResult(SaveFileResult(wordPath, excelPath, wordUrl, excelUrl))
                            onRecognized()
                            // True when at least one file was cached.
                            listener?.onResult(wordPath.isNotEmpty() || excelPath.isNotEmpty())
                        }
                    }
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }

    private fun cacheFile(link: String, path: String, cb: ((String) -> Unit)?) {
        // Answering "" at once keeps the nested callback chain moving when a URL is missing.
        if (link.isEmpty() || path.isEmpty()) {
            cb?.invoke("")
        } else {
            FileUtils.downloadResult(link, File(path)) { cb?.invoke(it) }
        }
    }

    private suspend fun recognizeBlock(): Boolean {
        // Only the first image is encoded and sent.
        val images = imagePaths ?: return false
        val base64 = images[0].encodeImage()
        val params = "image=$base64"
        Logger.e("filesize:" + FileUtils.formatSize(File(images[0])))
        val task = awaitResult(apiService().docConvertRequest(params.toRequestBody()))
        if (task != null) {
            val taskId = task.taskId
            Logger.e("taskid:$taskId")
            // poll the recognition task once a second while it is pending (1) or running (2), until
            // it reports status 3 (finished)
            var status = 0
            // A null query result or a failed status breaks out instead of failing, so the excel
            // fallback below still runs.
            while (status in 0..2) {
                delay(1000)
                val result = awaitResult(apiService().docConvertResult("task_id=$taskId".toRequestBody())) ?: break
                status = result.status
                if (status == 3) taskResult = result
            }
        }

        // A finished conversion task skips the Excel request entirely.
        if (taskResult != null) return true
        // This second request asks only for an Excel result.
        val excelParams = "request_type=excel&&image=$base64"
        val requests = awaitResult(apiService().formOcrRequest(excelParams.toRequestBody()))
        if (requests.isNullOrEmpty()) return false
        val requestId = requests[0].requestId
        Logger.e("taskid:$requestId")
        // poll the excel conversion once a second until it reports status 3 (finished); a failed
        // status ends it with no result
        var excelStatus = 0
        // A status outside 0..3 ends the loop with taskResult still null, so the method returns
        // false.
        while (excelStatus in 0..2) {
            delay(1000)
            // A null poll result returns false at once, with no retry.
            val result = awaitResult(apiService().formOcrResult("request_type=excel&&request_id=$requestId".toRequestBody()))
                ?: return false
            excelStatus = result.status
            if (excelStatus == 3) {
                // Builds a task that holds only excelUrl, so the resume handler sees an empty
                // wordUrl and caches just the Excel file.
                taskResult = RecognizeTask()
                taskResult!!.data = RecognizeTask.TaskResultData()
                taskResult!!.data?.excelUrl = result.excelUrl
            }
        }
        return taskResult != null
    }

    override fun resultJson(): String {
        // Produces the JSON that bindData later parses back; a null saveResult becomes the text
        // "null".
        return Gson().toJson(saveResult)
    }

    fun getTaskResult(): RecognizeTask? {
        return taskResult
    }

    fun getFragment(): WebFragment? {
        return fragment
    }

    /**
     * Called from the download callback before onRecognized, so bindData finds it set and skips
     * parsing.
     */
    fun setSaveResult(saveResult: SaveFileResult) {
        this.saveResult = saveResult
    }
}
