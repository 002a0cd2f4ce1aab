/*
 * Photo translation module with two ways in. `recognize` uploads the first image as a multipart
 * form to the picture-translation endpoint, and `translate` sends the texts, joined into one
 * string, as JSON to the text-translation endpoint. Both run through `launchRequest`, which guards
 * with `busy`, runs the call off the main thread and reports success on the main looper. The
 * single `result` field then feeds the image and text views, both exports and `resultJson`.
 * `setSavedResult` restores `result` from a saved document's JSON and only starts a new request
 * when nothing can be parsed.
 */
package com.tools.app.factory

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OcrTextResultFooterBinding
import com.google.gson.Gson
import com.tools.app.common.FileUtils
import com.tools.app.common.ModuleStateEvent
import com.tools.app.common.apiService
import com.tools.app.db.Document
import com.tools.app.flowbus.post
import com.tools.app.net.awaitCall
import com.tools.app.net.awaitResult
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.ui.adapter.ImageResultAdapter
import com.tools.app.ui.adapter.PicTransResultAdapter
import databinding.LayoutPicTranslateImageResultBinding
import databinding.LayoutPicTranslateTextResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PictureTranslateResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

/**
 * 拍照翻译（pzfy）：图片经 pictrans 识别并翻译，文字经 texttrans 翻译；结果可按图片或文字显示
 */
class OcrPicTranslateModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Language codes sent as "from" and "to" by both request paths. They are read when a request
     * body is built, so a change only affects the next request, which `regenerate` starts.
     */
    private var srcLang = "auto"
    private var dstLang = "zh"
    /**
     * Set by `launchRequest` before a request and cleared when it completes; `setBusy` can also
     * set it from outside. While it is true, every new request is dropped without any callback.
     */
    private var busy = false
    /**
     * The translation currently shown, parsed from saved content or returned by a request. Null
     * means there is nothing to display, export or save.
     */
    private var result: PictureTranslateResult? = null
    /**
     * Both bindings are remembered so `bindData` can redraw whichever views exist after a new
     * result arrives.
     */
    private var imageBinding: LayoutPicTranslateImageResultBinding? = null
    private var textBinding: LayoutPicTranslateTextResultBinding? = null

    fun setSrcLang(lang: String) {
        srcLang = lang
    }

    fun setDstLang(lang: String) {
        dstLang = lang
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    /**
     * 文档路径作为结果的 id
     */
    fun setDocumentId(id: String) {
        (document ?: Document(type = tag).also { document = it }).path = id
    }

    /**
     * 显示已保存的结果，不重新翻译；没有结果时翻译文档的文字或图片。回调在主线程
     */
    fun setSavedResult(doc: Document, block: Callbacks.() -> Unit) {
        // The document is set first because `regenerate` reads it and the restored content comes
        // from it.
        document = doc
        // Callbacks are installed before any request starts, so `listener` is ready when the
        // result arrives.
        setCallbacks(CallbackAdapter(Callbacks().apply(block)))
        // Null content or content that is not valid JSON gives a null result instead of throwing,
        // which leads to a fresh request below.
        result = doc.content?.let { runCatching { Gson().fromJson(it, PictureTranslateResult::class.java) }.getOrNull() }
        when {
            // A stored result is shown without a network call. Otherwise images take priority over
            // texts, and a document with neither reports failure right away.
            result != null -> listener?.onResult(true)
            doc.images.isNotEmpty() -> recognize(doc.images)
            doc.texts.isNotEmpty() -> translate(doc.texts)
            else -> listener?.onResult(false)
        }
    }

    /**
     * 按当前语言重新翻译
     */
    fun regenerate() {
        // Without a document there is nothing to re-run.
        val doc = document ?: return
        if (doc.images.isNotEmpty()) recognize(doc.images) else translate(doc.texts)
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        launchRequest {
            // Only the first path is uploaded. An empty list throws `IndexOutOfBoundsException`
            // inside the coroutine, and `launchRequest` turns that failure into a false result.
            val file = File(image[0])
            // The file is labelled image/jpeg whatever its real format. The "v" and "paste" fields
            // are sent as fixed values next to the two language codes.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                .addFormDataPart("from", srcLang)
                .addFormDataPart("to", dstLang)
                .addFormDataPart("v", "3")
                .addFormDataPart("paste", "1")
                .build()
            // `awaitCall` gives null on a network error or a non-2xx status.
            val response = awaitCall(apiService().pictureTranslate(body))
            // A failed or unsuccessful response stores null, so a failed regenerate clears the
            // previous translation here.
            result = response?.takeIf { it.isSuccess }?.data
            // This Boolean is what `launchRequest` passes to the listener.
            result != null
        }
    }

    fun translate(texts: ArrayList<String>) {
        launchRequest {
            // All texts go in one "q" string, one per line, for example ["a", "b"] becomes "a\nb".
            val json = JSONObject().put("from", srcLang).put("to", dstLang).put("q", texts.joinToString("\n"))
            // `awaitResult` unwraps the response and returns null on any failure.
            val translated = awaitResult(apiService().translateText(json.toString().toRequestBody("application/json".toMediaType())))
            if (translated != null) {
                // Source and translated text are each kept as one newline-joined string; a null
                // dst becomes an empty line, so the line count stays the same. Unlike `recognize`,
                // a failure here leaves the earlier result in place.
                result = PictureTranslateResult(translated.from, translated.to, translated.transResult,
                    texts.joinToString("\n"), translated.transResult?.joinToString("\n") { it.dst ?: "" })
            }
            // Success means only that a translation came back, even if its list is empty.
            translated != null
        }
    }

    /**
     * 后台请求，成功时保存结果；忙时不重复请求
     */
    private fun launchRequest(request: suspend () -> Boolean) {
        // A dropped request produces no callback at all, so callers must not wait for one.
        if (busy) return
        busy = true
        // The lambda starts on the caller's thread and later resumes through `Dispatchers.IO`. An
        // exception thrown in it arrives here as a failed `Result`, and `getOrDefault` turns that
        // into false.
        request.startCoroutine(Continuation(Dispatchers.IO) { result ->
            val success = result.getOrDefault(false)
            // `onRecognized` runs only after a successful request.
            if (success) onRecognized()
            // `busy` is cleared before the event and the callback, so a listener reacting to
            // either can start the next request.
            busy = false
            // Observers of `ModuleStateEvent` on the flow bus are told the request has finished.
            post(ModuleStateEvent)
            // Completion runs off the main thread, so the listener call is posted to the main
            // looper.
            Handler(Looper.getMainLooper()).post { listener?.onResult(success) }
        })
    }

    /**
     * 有贴好译文的图片时叠在原图上（点按露出原图），只有文字译文时列出原图
     */
    fun showImage(binding: LayoutPicTranslateImageResultBinding) {
        // Kept for `bindData`.
        imageBinding = binding
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // May decode and write the pasted image file on the calling thread.
        val pasted = pastedImage()
        // With a pasted image, the adapter gets the source images plus that one pasted path;
        // otherwise it only lists the source images.
        binding.recyclerView.adapter = if (pasted != null) {
            ImageResultAdapter(context).apply { setResults(ArrayList(getSourceImages()), arrayListOf(pasted.path)) }
        } else {
            PicTransResultAdapter(context).apply { setImages(ArrayList(getSourceImages())) }
        }
    }

    /**
     * Kept for `bindData`.
     */
    fun showText(binding: LayoutPicTranslateTextResultBinding) {
        textBinding = binding
        val adapter = GeneralResultAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // One row per translated segment, with a null dst shown as an empty row; no result gives
        // an empty list.
        adapter.setItems(result?.content.orEmpty().map { it.dst ?: "" })
    }

    /**
     * 贴好译文的图片，存到缓存文件
     */
    private fun pastedImage(): File? {
        // `pasteImg` holds the picture as Base64 text.
        val image = result?.pasteImg ?: return null
        // The name comes from the tag and the string's hash, so the same image string maps to the
        // same cache file.
        val file = File(FileUtils.buildOutputPath(context, "${tag}_${image.hashCode()}.jpg"))
        // The file is decoded and written only if it does not exist yet; later calls reuse it.
        if (!file.exists()) file.writeBytes(Base64.decode(image, Base64.DEFAULT))
        return file
    }

    /**
     * The joined translation, or "" when there is none.
     */
    fun getResultText(): String = result?.sumDst ?: ""

    fun getResultTitle(): String = document?.title ?: ""

    suspend fun exportImage(listener: PathListener) {
        // Runs on IO because `pastedImage` may decode and write. The fallback order is pasted
        // file, then first source image, then "".
        val path = withContext(Dispatchers.IO) { pastedImage()?.path ?: getSourceImages().firstOrNull() ?: "" }
        listener.onPathReady(path)
    }

    suspend fun exportText(listener: PathListener) {
        val path = withContext(Dispatchers.IO) {
            // The timestamp gives each export its own file.
            val file = File(FileUtils.buildOutputPath(context, "${tag}_${System.currentTimeMillis()}.txt"))
            // Each segment is written as source line then translation, with a blank line between
            // segments, for example "a\nA\n\nb\nB".
            file.writeText(result?.content.orEmpty().joinToString("\n\n") { "${it.src}\n${it.dst}" })
            file.path
        }
        // Called on the caller's context once the file is written.
        listener.onPathReady(path)
    }

    /**
     * 识别出的原文
     */
    override fun getResultList(): List<String> = result?.content.orEmpty().map { it.src ?: "" }

    override fun bindData() {
        imageBinding?.let { showImage(it) }
        textBinding?.let { showText(it) }
    }

    /**
     * Gson writes a null result as "null", which the parser in `setSavedResult` turns back into a
     * null result.
     */
    override fun resultJson(): String = Gson().toJson(result)

    /**
     * The text view is the default content; the image view is attached only through `showImage`.
     */
    override fun createContentView(): View =
        LayoutPicTranslateTextResultBinding.inflate(LayoutInflater.from(context)).also { showText(it) }.root

    override fun createActionView(): View =
        OcrTextResultFooterBinding.inflate(LayoutInflater.from(context)).also { bindFooter(it) }.root

    override fun createTipsView(): View = createHeaderBinding().also { bindHeader(it) }.root

    /**
     * Receives the exported file path, which for images may be "" when there is nothing to export.
     */
    interface PathListener {
        fun onPathReady(path: String)
    }
}
