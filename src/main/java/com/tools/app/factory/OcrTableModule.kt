/*
 * Runs table recognition on the first selected image and shows the spreadsheet that results.
 * recognize stores the images and starts poll on the IO dispatcher. poll uploads the image and
 * checks the task until it finishes; the completion handler then downloads the spreadsheet,
 * records it in saveResult and reports to the listener. previewOnline uploads that local file to
 * the preview service and loads the returned address in the WebFragment that createContentView
 * adds, so the content view must exist first. resultJson and bindData save and restore saveResult
 * as JSON, so a stored document can be shown again without recognizing it.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.OcrTextResultFooterBinding
import app.binding.OcrWebResultContentBinding
import com.bjhytc.ai.flower.R
import com.google.gson.Gson
import com.tools.app.base.BaseActivity
import com.tools.app.common.FileExporter
import com.tools.app.common.FileUtils
import com.tools.app.common.showToast
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.common.openFile
import com.tools.app.net.awaitCall
import com.tools.app.net.awaitResult
import com.tools.app.net.previewApi
import com.tools.app.net.toRequestBody
import com.tools.app.ui.WebFragment
import com.tools.app.utils.Logger
import model.RecognizeTask
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class OcrTableModule(tag: String, context: Context) : OcrModule(tag, context) {

    override fun getSourceImages(): List<String> = emptyList()
    override fun isTableMode(): Boolean = true

    /**
     * Set only by poll when the task reaches status 3, and it holds only the spreadsheet address.
     */
    var task: RecognizeTask? = null; private set
    /**
     * Filled by the download callback after recognition or by bindData from stored JSON;
     * previewOnline and resultJson read it.
     */
    var saveResult: TableSaveResult? = null

    private lateinit var binding: OcrWebResultContentBinding
    var fragment: WebFragment? = null; private set

    /**
     * The context must be a BaseActivity or the cast throws; commitNow attaches the fragment at
     * once, so previewOnline can call requireContext on it later.
     */
    override fun createContentView(): View {
        binding = OcrWebResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        fragment = WebFragment()
        (context as BaseActivity).supportFragmentManager
            .beginTransaction()
            .setReorderingAllowed(true)
            .add(R.id.content, fragment!!, "fragment")
            .show(fragment!!)
            .commitNow()
        return binding.root
    }

    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        binding.actionTranslate.visibility = View.GONE
        binding.actionSplit.visibility = View.GONE
        binding.actionCopy.visibility = View.GONE
        binding.actionWord.visibility = View.GONE
        binding.actionPdf.visibility = View.VISIBLE
        binding.actionExcel.visibility = View.VISIBLE
        // Opens the downloaded spreadsheet directly and does nothing until a file path has been
        // set.
        binding.actionExcel.setOnClickListener { if (filePath().isNotBlank()) openFile(context, File(filePath())) }
        bindFooter(binding)
        return binding.root
    }

    override fun createTipsView(): View {
        val binding = createHeaderBinding()
        bindHeader(binding)
        // INVISIBLE hides the tips but keeps their space in the layout, unlike GONE.
        binding.tips.visibility = View.INVISIBLE
        return binding.root
    }

    private fun recognizeAsync() {
        // The continuation's context carries Dispatchers.IO, so poll and the result handler below
        // run on IO threads, not on the caller's thread.
        suspend { poll() }.startCoroutine(object : Continuation<Boolean> {
            override val context: CoroutineContext = kotlinx.coroutines.Dispatchers.IO
            override fun resumeWith(result: Result<Boolean>) {
                if (result.getOrNull() == true) {
                    // With no task or no URL, the download is asked for an empty address.
                    val remoteUrl = task?.data?.excelUrl ?: ""
                    val localPath = FileUtils.buildOutputPath(this@OcrTableModule.context, fileName())
                    FileUtils.downloadResult(remoteUrl, File(localPath)) { path ->
                        saveResult = TableSaveResult(path, "xlsx", remoteUrl)
                        setFilePath(path)
                        setFileType("xlsx")
                        onRecognized()
                        // Reports success only when the download callback gave a non-empty path.
                        listener?.onResult(path.isNotEmpty())
                    }
                } else {
                    // On failure getOrNull is null, so the callback gets false; a normal false
                    // return from poll also reaches this branch, with nothing downloaded.
                    listener?.onResult(result.getOrNull() ?: false)
                }
            }
        })
    }

    /**
     * Runs the whole table job for the first selected image only: upload it, then poll the task id
     * once a second until status 3. Returns false when no images are selected, the post gives no
     * result or an empty list, any poll returns null, or the task reports a failed status (not 1, 2
     * or 3). There is no retry cap, so a task that stays pending keeps this loop running.
     */
    private suspend fun poll(): Boolean {
        val files = imagePaths ?: return false
        // Only the first path is used, so the list must hold at least one entry.
        val path = files[0]
        val base64 = path.encodeImage()
        Logger.e("filesize:" + (FileUtils.formatSize(File(files[0]))))
        // The body is a form-style string with the request type and the base64 image; a null
        // result or an empty list ends the job with false.
        val postList = awaitResult(apiService().formOcrRequest("request_type=excel&&image=$base64".toRequestBody())) ?: return false
        if (postList.isEmpty()) return false
        val id = postList[0].requestId
        Logger.e("taskid:" + id)
        kotlinx.coroutines.delay(1000)
        var data = awaitResult(apiService().formOcrResult("request_type=excel&&request_id=$id".toRequestBody()))
        // Poll the task until it reports completion (status 3)
        while (true) {
            // Any status from 0 to 3 keeps the loop going. For example, status 2 waits a second
            // and asks again, while status 5 or a null reply returns false at once.
            if (data == null || data.status !in 0..3) return false
            val status = data.status
            if (status == 3) {
                // Builds a new task that holds only excelUrl, so the final check returns true.
                val t = RecognizeTask()
                task = t
                t.data = RecognizeTask.TaskResultData()
                t.data?.excelUrl = data.excelUrl
                onRecognized()
            }
            if (status == 3) break
            kotlinx.coroutines.delay(1000)
            data = awaitResult(apiService().formOcrResult("request_type=excel&&request_id=$id".toRequestBody()))
        }
        return task != null
    }

    fun previewOnline() {
        val host = fragment ?: return
        val ctx = host.requireContext()
        val saved = saveResult ?: return
        val path = saved.path
        // A saved result without a path shows a toast instead of uploading.
        if (path.isNullOrEmpty()) {
            showToast("预览失败，请导出查看或者退出重试试")
        } else {
            host.showLoading()
            val file = File(path)
            val body = file.asRequestBody("application/octet-stream".toMediaType())
            // Sends the file as a single multipart form field named file.
            val requestBody = MultipartBody.Builder().apply {
                addFormDataPart("file", file.name, body)
                setType(MultipartBody.FORM)
            }.build()
            (ctx as LifecycleOwner).lifecycleScope.launch {
                val result = awaitCall(
                    previewApi().uploadFile(requestBody)
                )
                val previewUrl = result?.content?.sourceUrl ?: ""
                // Loading is hidden whether or not a preview address came back; an empty sourceUrl
                // shows a toast instead of loading a page.
                fragment!!.hideLoading()
                if (previewUrl.isEmpty()) showToast("预览失败，请导出查看或者退出重试") else fragment!!.loadUrl(previewUrl)
            }
        }
    }

    override fun buildPdfFile() {
        // With a lifecycle, export runs on IO in that scope; otherwise it runs on the calling
        // thread.
        if (context is LifecycleOwner) {
            context.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                openExportedFile()
            }
            return
        }
        openExportedFile()
    }

    private fun openExportedFile() {
        val path = filePath()
        if (path.isBlank()) return
        // Only docx selects Word export; xlsx and any other type are exported as a spreadsheet.
        val target = if (fileType() == "docx") {
            FileExporter().exportDocx(ctx = context, filePath = path)
        } else {
            FileExporter().exportXlsx(ctx = context, filePath = path)
        }
        openFile(context, File(target))
    }

    /**
     * Serializes the same TableSaveResult that bindData reads back.
     */
    override fun resultJson(): String = Gson().toJson(saveResult)
    override fun bindData() {
        // Restores from the stored document only when nothing is held yet. A missing type falls
        // back to docx, which sends openExportedFile to Word export.
        if (saveResult == null) {
            saveResult = Gson().fromJson(document?.content, TableSaveResult::class.java)
            setFilePath(saveResult?.path ?: "")
            setFileType(saveResult?.type ?: "docx")
            saveListener()?.onSaveResult(filePath(), fileType())
        }
        // Runs on every bind, so an existing result is previewed again.
        previewOnline()
    }

    override fun recognize(image: ArrayList<String>) {
        // The images must be stored before polling starts, since poll reads imagePaths.
        setImages(image)
        recognizeAsync()
    }
}
