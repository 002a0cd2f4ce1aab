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

/**
 * Shows a currency recognition result as a read-only key/value list.
 */
class OcrImageCurrencyModule(tag: String, context: Context) : OcrModule(tag, context) {

    private var binding: OcrTextResultContentBinding? = null
    private lateinit var footerBinding: FooterBinding
    private var result: CurrencyResult? = null

    override fun onImageSelected(image: ArrayList<String>) {
        updateImages(image)
        recognize()
    }

    private suspend fun request(): Boolean {
        val imagePath = images?.get(0) ?: return false
        // Same form body layout as the animal request, with the first image only.
        val imgParams = "baike_num=1&&image=${imagePath.encodeImage()}"
        val request = toRequestBody(imgParams)
        val response = apiService().currencyRecognize(request)
        result = awaitResult(response)
        return result != null
    }

    override fun createRecyclerLayout(): View {
        val binding = OcrTextResultContentBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        this.binding = binding
        return binding.root
    }

    override fun createActionLayout(): View {
        val footerBinding = OcrTextResultFooterBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        // Split and translate are hidden because they do not apply to currency results.
        footerBinding.actionSplit.visibility = View.GONE
        footerBinding.actionTranslate.visibility = View.GONE
        setupActions(footerBinding)
        return footerBinding.root
    }

    override fun createFooterLayout(): View {
        footerBinding = FooterBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        return footerBinding.root
    }

    override fun setupRecyclerView() {
        binding?.let {
            attachRecyclerView(it.recyclerView)
        }
    }

    override fun initData() {
        if (isFromHistory()) {
            // History content is parsed as CurrencyResultRaw and assigned to the CurrencyResult
            // field, so the raw type must be usable wherever a CurrencyResult is expected.
            result = Gson().fromJson(document?.content, CurrencyResultRaw::class.java)
        }
        // The single result feeds the list through its info entries.
        result?.let { dataList ->
            binding?.recyclerView?.apply {
                val ocrAdapter = OcrResultAdapter()
                layoutManager = LinearLayoutManager(this@OcrImageCurrencyModule.context)
                adapter = ocrAdapter
                ocrAdapter.setData(dataList.info)
            }
        }
    }


    private fun recognize() {
        suspend {
            request()
        }.startCoroutine(object : Continuation<Boolean> {

            override val context: CoroutineContext
                get() = Dispatchers.IO

            // Errors thrown by the request are ignored, so no result is reported in that case.
            override fun resumeWith(result: Result<Boolean>) {
                if (result.isSuccess) {
                    val success = result.getOrNull() ?: false
                    if (success) {
                        onRecognizeSuccess()
                    }
                    listener?.onResult(success)
                }
            }
        })
    }

    override fun getResultJson(): String {
        return Gson().toJson(result)
    }

    override fun getItemList(): List<String> {
        // When there is no result, null is passed on to toItemList.
        return toItemList(result?.info)
    }
}
