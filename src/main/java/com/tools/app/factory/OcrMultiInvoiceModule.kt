/*
 * Recognizes invoices in a single image and lists each recognized text as one row in a recycler
 * view. The public recognize stores the paths through setImages. It then starts a coroutine that
 * sends only the first image to the multiple-invoice endpoint and keeps the response's wordsResult
 * in results. When the coroutine completes, onRecognized runs and the listener receives a boolean
 * outcome. bindData fills the adapter from getResultList, which reads either saved history content
 * or results, and resultJson serializes whatever the adapter currently holds.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tools.app.common.FileUtils
import com.tools.app.common.apiService
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.common.encodeImage
import com.tools.app.net.awaitCall
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.utils.Logger
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import kotlinx.coroutines.Dispatchers
import model.OcrResultItem
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import org.json.JSONArray
import org.json.JSONException

class OcrMultiInvoiceModule(
    tag: String, context: Context
) : OcrModule(tag, context) {
    /**
     * Holds the wordsResult of the last successful response and stays null until a request
     * succeeds; a failed request leaves the previous value in place.
     */
    private var results: List<OcrResultItem>? = null
    /**
     * bindData fills this adapter and resultJson serializes its items, so resultJson reflects only
     * what bindData last loaded.
     */
    private val adapter = GeneralResultAdapter()
    /**
     * Set only by createContentView; until then bindRecycler and bindData skip all view work.
     */
    private var binding: OcrTextResultContentBinding? = null

    override fun createContentView(): View {
        binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        return binding!!.root
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()
    }

    private suspend fun request(): Boolean {
        // Without stored paths no request is made and the result is false. Only files[0] is sent,
        // so with three paths the second and third are ignored.
        val files = imagePaths ?: return false
        val params = "image=" + files[0].encodeImage()
        Logger.e("filesize:" + FileUtils.formatSize(File(files[0])))
        val response = awaitCall(apiService().multipleInvoiceOcr(params.toRequestBody()))
        // Success needs a response with a non-null wordsResult; an empty list still counts as
        // true.
        return if (response?.wordsResult != null) {
            results = response.wordsResult
            true
        } else {
            false
        }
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
        return listToJSONArray(adapter.items).toString()
    }

    override fun getResultList(): List<String> {
        val data = mutableListOf<String>()
        // History mode parses the saved content as a JSON array. Content that fails to parse,
        // including a null document that becomes the text "null", is logged and yields an empty
        // list instead of throwing.
        return if (isHistory()) {
            try {
                data.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            data
        } else {
            // Live mode maps each item to its resultText, in order; before any successful request
            // the list is empty.
            if (results != null) {
                val resultItems = results!!
                for (i in resultItems.indices) {
                    data.add(resultItems[i].resultText)
                }
            }
            data
        }
    }

    override fun bindRecycler() {
        binding?.apply {
            recyclerView?.let {
                setupRecycler(it)
            }
        }
    }

    override fun bindData() {
        // Each call reloads the adapter from getResultList, then attaches a new
        // LinearLayoutManager and this adapter.
        adapter.setItems(getResultList())
        binding?.apply {
            recyclerView?.apply {
                // The labels are required because inside the apply block, plain context and
                // adapter would resolve to the RecyclerView's own properties.
                layoutManager = LinearLayoutManager(this@OcrMultiInvoiceModule.context)
                adapter = this@OcrMultiInvoiceModule.adapter
            }
        }
    }

    // Runs [request] as a coroutine and reports its outcome to the listener.
    private fun recognize() {
        // The coroutine uses Dispatchers.IO as its context, so the network request runs on the IO
        // dispatcher and not on the calling thread.
        suspend { request() }.startCoroutine(object : Continuation<Boolean> {
            override val context: CoroutineContext
                get() = Dispatchers.IO

            override fun resumeWith(result: Result<Boolean>) {
                // A thrown exception from request skips onRecognized and reaches the listener as
                // false.
                if (result.isSuccess) {
                    onRecognized()
                    // On success, getOrDefault passes through request's own true or false.
                    listener?.onResult(result.getOrDefault(false))
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }
}
