/*
 * Recognises the wine in the first chosen image through the remote API and lists the entries of
 * the returned result. The three create*View methods each inflate one view. bindRecycler and
 * bindData need the list kept by createContentView. recognize stores the paths and starts a
 * coroutine whose request sets the shared result field, which getResultList, bindData and
 * resultJson read. In history mode bindData first reparses that field from the saved document.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.OcrResultAdapter
import app.binding.FooterBinding
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import kotlinx.coroutines.Dispatchers
import model.WineResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

class OcrImageWineModule(
    tag: String,
    context: Context
) : OcrModule(tag, context) {

    /**
     * Stays null until a request returns data or history content is parsed.
     */
    private var result: WineResult? = null
    private var listBinding: OcrTextResultContentBinding? = null
    private var tipsBinding: FooterBinding? = null

    override fun createContentView(): View {
        val binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        listBinding = binding
        return binding.root
    }

    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        // Split and translate are hidden before bindFooter gets the footer.
        binding.actionSplit.visibility = View.GONE
        binding.actionTranslate.visibility = View.GONE
        bindFooter(binding)
        return binding.root
    }

    override fun createTipsView(): View {
        val binding = FooterBinding.inflate(LayoutInflater.from(context), null, false)
        tipsBinding = binding
        return binding.root
    }

    override fun getResultList(): List<String> = toResultList(result?.results)

    override fun bindRecycler() {
        listBinding?.recyclerView?.let { setupRecycler(it) }
    }

    override fun bindData() {
        if (isHistory()) {
            // Gson yields null for a null document or content, and bindData then stops below.
            result = Gson().fromJson(document?.content, WineResult::class.java)
        }
        // Unlike the landmark module, nothing is bound when there is no result.
        val displayResult = result ?: return

        listBinding?.recyclerView?.apply {
            val adapter = OcrResultAdapter()
            // A new adapter and layout manager are set on each call, so repeated calls replace the
            // list.
            layoutManager = LinearLayoutManager(this@OcrImageWineModule.context)
            setAdapter(adapter)

            adapter.values = displayResult.results
        }
    }

    private suspend fun request(): Boolean {
        // Missing paths give false. An empty list makes images[0] throw, and onFailure then
        // reports false.
        val images = imagePaths ?: return false

        val image = images[0]
        val body = "baike_num=1&&image=${image.encodeImage()}".toRequestBody()
        // The value is overwritten each time, so a null answer drops an earlier result.
        result = awaitResult(apiService().redWineRecognize(body))

        return result != null
    }

    override fun resultJson(): String = Gson().toJson(result)

    override fun recognize(image: ArrayList<String>) {
        imagePaths = image
        recognize()
    }

    private fun recognize() {
        // onRecognized runs only when a result arrived; the callback gets the flag, or false when
        // the request throws.
        suspend { request() }.startCoroutine(object : Continuation<Boolean> {
            // Dispatchers.IO intercepts the coroutine, so request and the completion below run on
            // that pool rather than the main thread.
            override val context: CoroutineContext
                get() = Dispatchers.IO

            // This result is the coroutine's outcome; it shadows the field of the same name.
            override fun resumeWith(result: Result<Boolean>) {
                result.onSuccess { loaded ->
                    if (loaded) onRecognized()
                    listener?.onResult(loaded)
                }.onFailure { listener?.onResult(false) }
            }
        })
    }
}
