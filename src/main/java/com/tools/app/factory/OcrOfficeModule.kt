/*
 * Recognizes plain text across several images and shows it as a single scrollable, editable text
 * block. The public recognize stores the paths, then starts a coroutine that sends each image in
 * turn to the accurate basic OCR endpoint. Each returned word item is appended to results, and the
 * listener gets a progress report before and after each image. After the loop, onRecognized runs
 * and the listener learns whether any words came back. bindData writes buildResultText into the
 * edit text, and resultJson reads that edit text back, so any user edits become the saved result.
 */
package com.tools.app.factory

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import com.tools.app.common.FileUtils
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.net.awaitCall
import com.tools.app.net.toRequestBody
import com.tools.app.utils.Logger
import app.binding.OcrOfficeResultContentBinding
import app.binding.OcrTextResultFooterBinding
import kotlinx.coroutines.Dispatchers
import model.OcrTextItem
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

class OcrOfficeModule(
    tag: String, context: Context
) : OcrModule(tag, context) {
    /**
     * Collects word items from all images in request order. It is cleared at the start of each
     * request, so running the request again does not duplicate text.
     */
    private val results: MutableList<OcrTextItem> = mutableListOf()
    /**
     * Index of the image being sent; once the loop finishes it is set back to saveIndex.
     */
    private var currentIndex = 0
    private var saveIndex = 0
    private var binding: OcrOfficeResultContentBinding? = null

    override fun createContentView(): View {
        val binding =
            OcrOfficeResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        this.binding = binding

        val editText = binding.editText

        // 启用滚动
        editText.movementMethod = ScrollingMovementMethod.getInstance()
        // A long press first makes the text selectable. Returning false leaves the event
        // unconsumed, so the default long-press handling still runs.
        editText.setOnLongClickListener {
            editText.setTextIsSelectable(true)
            return@setOnLongClickListener false
        }
        return binding.root
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()
    }

    // Runs [request] as a coroutine and reports its outcome to the listener.
    private fun recognize() {
        suspend { request() }.startCoroutine(object : Continuation<Boolean> {
            override val context: CoroutineContext
                get() = Dispatchers.IO

            override fun resumeWith(result: Result<Boolean>) {
                // An exception from request skips onRecognized and reaches the listener as false.
                if (result.isSuccess) {
                    onRecognized()
                    listener?.onResult(result.getOrDefault(false))
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }

    private suspend fun request(): Boolean {
        // Without stored paths nothing is sent and the result is false.
        val files = imagePaths ?: return false
        results.clear()
        for (i in files.indices) {
            currentIndex = i
            // Progress is reported before each image is sent: with 4 images, i = 2 reports 2 of 4,
            // which is 0.5.
            val progress = currentIndex * 1.0f / files.size
            listener?.onProgress(i, files.size, progress)
            val params = "detect_direction=true&&image=" + files[i].encodeImage()
            Logger.e("fileSize:" + FileUtils.formatSize(File(files[i])))
            val response = awaitCall(apiService().accurateBasicOcr(params.toRequestBody()))
            // A null response or missing wordsResult adds nothing and reports no progress after
            // that image, but the loop still moves on to the next image.
            if (response != null && response.wordsResult != null) {
                results.addAll(response.wordsResult)
                // This local shadows the field. The report after an image uses i + 1, so the last
                // of 4 images reports 4 of 4, which is 1.0.
                val currentIndex = i + 1
                val progress = currentIndex * 1.0f / files.size
                listener?.onProgress(currentIndex, files.size, progress)
            }
        }
        currentIndex = saveIndex
        // The request succeeds if at least one word item came back from any image, even when other
        // images returned nothing.
        return results.isNotEmpty()
    }

    override fun createActionView(): View {
        val footer = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        bindFooter(footer)
        return footer.root
    }

    override fun createTipsView(): View {
        val header = createHeaderBinding()
        bindHeader(header)
        return header.root
    }

    override fun resultJson(): String {
        val binding = binding
        // Once the content view exists, the edit text, including any user edits, is the result;
        // before that, the text is rebuilt from results or from history.
        return if (binding != null) binding.editText.text.toString() else buildResultText()
    }

    override fun getResultList(): List<String> {
        // The whole text is returned as a single list entry.
        return listOf(resultJson())
    }

    override fun bindRecycler() {
        binding?.let {
            setupRecycler(it.editText)
        }
    }

    override fun buildResultText(): String {
        // History mode returns the stored content as text. Live mode indents each non-null words
        // value with two tabs and ends it with a newline, so the items a and b give
        // "\t\ta\n\t\tb\n".
        return if (isHistory()) {
            document?.content.toString()
        } else {
            val sb = StringBuilder()
            results.forEach { item ->
                item.words?.let { words ->
                    sb.append("\t\t")
                    sb.append(words)
                    sb.append("\n")
                }
            }
            return sb.toString()
        }
    }

    override fun bindData() {
        binding?.let {
            it.editText.setText(buildResultText())
        }
    }
}
