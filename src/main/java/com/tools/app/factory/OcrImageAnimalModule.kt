/*
 * Identifies an animal in the first selected image and lists the candidates the service returns.
 * recognize stores the images and starts request on an IO coroutine. The parsed list is kept in
 * result, and the listener hears whether anything came back. bindData shows result in a read-only
 * list, or first restores it from a history document's Gson JSON. resultJson and getResultList
 * both read result, not the adapter, so what is saved is exactly what the service returned.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FooterBinding
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import com.google.gson.Gson
import com.tools.app.common.ListTypeToken
import com.tools.app.common.encodeImage
import com.tools.app.common.apiService
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.ImageRecogResultAdapter
import model.AnimalResult
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

class OcrImageAnimalModule(tag: String, context: Context) : OcrModule(tag, context) {


    private var binding: OcrTextResultContentBinding? = null
    /**
     * Assigned only in createTipsView; reading it before then throws, because it is lateinit.
     */
    private lateinit var tipsBinding: FooterBinding
    private var result: List<AnimalResult>? = null

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()
    }

    private suspend fun request(): Boolean {
        val imagePath = imagePaths?.get(0) ?: return false
        // The image is sent form-encoded as the image parameter, together with a baike_num
        // parameter.
        val imgParams = "baike_num=1&&image=${imagePath.encodeImage()}"
        val request = imgParams.toRequestBody()
        val response = apiService().animalRecognize(request)
        // A null from awaitResult means no usable answer, and request turns it into false.
        result = awaitResult(response)
        return result != null
    }

    override fun createContentView(): View {
        val binding = OcrTextResultContentBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        this.binding = binding
        return binding.root
    }

    override fun createActionView(): View {
        val footerBinding = OcrTextResultFooterBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        // Split and translate are hidden before bindFooter runs, so the footer offers only the
        // remaining actions.
        footerBinding.actionSplit.visibility = View.GONE
        footerBinding.actionTranslate.visibility = View.GONE
        bindFooter(footerBinding)
        return footerBinding.root
    }

    override fun createTipsView(): View {
        tipsBinding = FooterBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        return tipsBinding.root
    }

    override fun getResultList(): List<String> {
        val items = mutableListOf<String>()
        result?.forEach {
            // Each candidate becomes one tab-separated line. For example, name "cat", score 0.9
            // and a description give "cat\t0.9\t<description>\n".
            items.add("${it.name}\t${it.score}\t${it.description}\n")
        }
        // If there is no result, the list is empty.
        return items
    }

    override fun bindRecycler() {
        binding?.let {
            setupRecycler(it.recyclerView)
        }
    }

    override fun bindData() {
        if (isHistory()) {
            // Reopened documents are parsed back from the JSON that resultJson wrote.
            result = Gson().fromJson(document?.content, ListTypeToken(AnimalResult::class.java))
        }
        // If the stored content is null, Gson returns null and nothing is shown. Otherwise every
        // call builds a new adapter and fills it with the whole list.
        result?.let { dataList ->
            binding?.recyclerView?.apply {
                val ocrAdapter = ImageRecogResultAdapter()
                layoutManager = LinearLayoutManager(this@OcrImageAnimalModule.context)
                adapter = ocrAdapter
                ocrAdapter.setItems(dataList)
            }
        }
    }


    private fun recognize() {
        suspend {
            request()
        }.startCoroutine(object : Continuation<Boolean> {

            override val context: CoroutineContext
                get() = Dispatchers.IO

            // A thrown error reaches the listener as false.
            override fun resumeWith(result: Result<Boolean>) {
                if (result.isSuccess) {
                    val success = result.getOrNull() ?: false
                    if (success) {
                        onRecognized()
                    }
                    listener?.onResult(success)
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }

    override fun resultJson(): String {
        // A null result is written as the text "null", which bindData later parses back to null.
        return Gson().toJson(result)
    }
}
