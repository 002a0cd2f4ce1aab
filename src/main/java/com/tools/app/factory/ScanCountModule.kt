/*
 * Counts objects in one photo. recognize stores the image paths and starts a coroutine that posts
 * the first image, encoded, to the multi-object detection service, and it keeps the returned
 * RecognitionItem list in results. When a list comes back, onRecognized runs before listener gets
 * true. When no list comes back or the coroutine fails, listener gets false. For a history record,
 * bindData rebuilds results from the saved document content. The summary is the item count
 * followed by the unit that CountTypeTable gives for this module's tag.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.bjhytc.ai.flower.R
import com.google.gson.Gson
import com.tools.app.common.ListTypeToken
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.common.loadImage
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import app.binding.OcrTextResultFooterBinding
import app.binding.PreviewBinding
import model.RecognitionItem
import kotlin.collections.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers

class ScanCountModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Null until a request returns a list or bindData reads a history record. resultJson and
     * buildSummary both read it.
     */
    private var results: List<RecognitionItem>? = null
    /**
     * Set by createContentView. bindData skips loading the image while it is null.
     */
    private var preview: PreviewBinding? = null

    private fun recognize() {
        // A successful run reports true or false; a failed coroutine result reports false.
        suspend { request() }.startCoroutine(object : Continuation<Boolean> {
            override fun resumeWith(result: Result<Boolean>) {
                if (result.isSuccess) {
                    result.getOrDefault(false).let {
                        // onRecognized runs before the callback, so listeners see the
                        // finished state when onResult(true) arrives.
                        if (it) onRecognized()
                        listener?.onResult(it)
                    }
                } else {
                    listener?.onResult(false)
                }
            }

            // Because the coroutine is dispatched on Dispatchers.IO, request runs there and
            // resumeWith is reached from that thread, so listener callbacks do not come on the
            // main thread.
            override val context: CoroutineContext
                get() = Dispatchers.IO

        })
    }

    private suspend fun request(): Boolean {
        // Without stored paths no request is made. Only the first path is sent. An empty list
        // throws here, and the coroutine reports that as false.
        val imagePaths = imagePaths ?: return false
        val call = apiService().multiObjectDetect(
            "image=${imagePaths[0].encodeImage()}".toRequestBody()
        )
        // A null from awaitResult makes the return below false.
        results = awaitResult(call)
        return results != null
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()

    }

    override fun createContentView(): View {
        val binding = PreviewBinding.inflate(LayoutInflater.from(context), null, false)
        binding.previewImage.setZoomable(false)
        preview = binding
        return binding.root
    }

    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        binding.actionTranslate.visibility = View.GONE
        binding.actionSplit.visibility = View.GONE
        binding.actionWord.visibility = View.GONE
        binding.actionShare.visibility = View.VISIBLE

        bindFooter(binding)

        return binding.root
    }

    override fun createTipsView(): View {
        val binding = createHeaderBinding()

        // INVISIBLE hides the tips but keeps their space in the header layout.
        binding.tips.visibility = View.INVISIBLE

        bindHeader(binding)

        return binding.root
    }

    fun getCountUnit(): String {
        // An unknown tag gives -1, and that falls back to index 0. The range check also
        // guards against units being shorter than typeCodes.
        var index = CountTypeTable.typeCodes.indexOf(tag)
        if (index < 0 || index >= CountTypeTable.units.size)
            index = 0

        return CountTypeTable.units[index]
    }

    override fun bindData() {
        if (isHistory() && results == null) {
            // Only history records with no results yet are parsed, so a fresh recognition is not
            // overwritten by the stored content.
            results = Gson().fromJson(document?.content, ListTypeToken(RecognitionItem::class.java))
        }
        preview?.previewImage?.loadImage(getSourceImages().firstOrNull())
    }

    override fun resultJson(): String {
        // Gson writes the text null while results is still null.
        return Gson().toJson(results)
    }

    override fun getResultList(): List<String> = listOf(resultJson())

    fun getResults() = results

    override fun bindRecycler() {

    }

    override fun showSummary(list: List<String>) {
        // The passed list is ignored, and the summary is the single string from buildSummary.
        super.showSummary(listOf(buildSummary()))
    }

    override fun getCopyText(): String =
        context.getString(R.string.pic_translate_text_copy)

    override fun buildSummary(): String {
        // For example, 5 items with tag "js_lk" give 共计5根. With no results the count is 0.
        return "共计${results?.size ?: 0}${getCountUnit()}"
    }
}
