/*
 * Recognises a banknote in the first selected image and shows the returned information as rows in
 * a list. recognize stores the images and runs request on an IO coroutine. The parsed response is
 * kept in result, and the listener hears whether one arrived. bindData shows result.info through a
 * fresh adapter, or first restores result from a history document's JSON. resultJson and
 * getResultList read result, not the adapter, so the displayed rows cannot change what is saved.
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
import com.tools.app.common.encodeImage
import com.tools.app.common.apiService
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.OcrResultAdapter
import model.CurrencyResult
import model.CurrencyResultRaw
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

class OcrImageCurrencyModule(tag: String, context: Context) : OcrModule(tag, context) {

    private var binding: OcrTextResultContentBinding? = null
    /**
     * Assigned only in createTipsView; using it earlier throws, because it is lateinit.
     */
    private lateinit var tipsBinding: FooterBinding
    private var result: CurrencyResult? = null

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        recognize()
    }

    private suspend fun request(): Boolean {
        // A null image list means failure without any request. An empty list throws in get(0) and
        // reaches the listener as false.
        val imagePath = imagePaths?.get(0) ?: return false
        val imgParams = "baike_num=1&&image=${imagePath.encodeImage()}"
        val request = imgParams.toRequestBody()
        val response = apiService().currencyRecognize(request)
        // request reports success only when awaitResult gave a non-null value.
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
        // Split and translate are hidden before bindFooter, so the footer offers only the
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

    override fun bindRecycler() {
        binding?.let {
            setupRecycler(it.recyclerView)
        }
    }

    override fun bindData() {
        if (isHistory()) {
            // A null content makes Gson return null, so result becomes null and the list stays
            // empty.
            result = Gson().fromJson(document?.content, CurrencyResultRaw::class.java)
        }
        result?.let { currency ->
            binding?.recyclerView?.apply {
                val ocrAdapter = OcrResultAdapter()
                layoutManager = LinearLayoutManager(this@OcrImageCurrencyModule.context)
                adapter = ocrAdapter
                // This adapter is local and is never set editable, unlike the shared adapter in
                // the bank card module.
                ocrAdapter.values = currency.info
            }
        }
    }


    private fun recognize() {
        suspend {
            request()
        }.startCoroutine(object : Continuation<Boolean> {

            override val context: CoroutineContext
                get() = Dispatchers.IO

            // An error thrown by the request is reported as false.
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
        // If result is null, the saved JSON is the text "null".
        return Gson().toJson(result)
    }

    override fun getResultList(): List<String> {
        // When there is no result, null is passed on to toResultList.
        return toResultList(result?.info)
    }
}
