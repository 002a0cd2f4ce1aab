package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.tools.app.common.ListTypeToken
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.DishResultAdapter
import app.binding.FooterBinding
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import kotlinx.coroutines.Dispatchers
import model.DishResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * 菜品识别（cpsb）：第一张图的菜品、置信度与卡路里；同植物识别，隐藏拆分与翻译
 */
class OcrImageDishModule(
    tag: String,
    context: Context
) : OcrModule(tag, context) {

    private var results: List<DishResult>? = null
    private var listBinding: OcrTextResultContentBinding? = null
    private var tipsBinding: FooterBinding? = null

    override fun createContentView(): View {
        val binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        listBinding = binding
        return binding.root
    }

    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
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

    /**
     * One tab-separated line per item, for example "Noodles\t0.93\t110\n"; the list is
     * empty when there are no results.
     */
    override fun getResultList(): List<String> {
        return buildList {
            results?.forEach { item ->
                add("${item.name}\t${item.value}\t${item.calorie}\n")
            }
        }
    }

    override fun bindRecycler() {
        listBinding?.recyclerView?.let { setupRecycler(it) }
    }

    override fun bindData() {
        if (isHistory()) {
            // Results are stored as a JSON array, so a list type token is needed; a plain class
            // would not restore the element type.
            val typeToken = ListTypeToken(DishResult::class.java)
            results = Gson().fromJson(document?.content, typeToken)
        }

        // With no results, the recycler keeps whatever adapter it had; nothing is bound.
        val displayResults = results ?: return
        listBinding?.recyclerView?.apply {
            val adapter = DishResultAdapter()
            layoutManager = LinearLayoutManager(this@OcrImageDishModule.context)
            setAdapter(adapter)

            adapter.setDishes(displayResults)
        }
    }

    private suspend fun request(): Boolean {
        // No images set means nothing is sent and false is reported.
        val images = imagePaths ?: return false

        val image = images[0]
        val body = "baike_num=1&&image=${image.encodeImage()}".toRequestBody()
        // The results field is replaced even when the call yields null, so a failed request clears
        // the earlier list.
        results = awaitResult(apiService().dishRecognize(body))

        return results != null
    }

    override fun resultJson(): String = Gson().toJson(results)

    override fun recognize(image: ArrayList<String>) {
        imagePaths = image
        recognize()
    }

    private fun recognize() {
        // onRecognized runs only when results arrived; the callback gets the flag, or false when
        // the request throws.
        suspend { request() }.startCoroutine(object : Continuation<Boolean> {
            override val context: CoroutineContext
                get() = Dispatchers.IO

            override fun resumeWith(result: Result<Boolean>) {
                result.onSuccess { loaded ->
                    if (loaded) onRecognized()
                    listener?.onResult(loaded)
                }.onFailure { listener?.onResult(false) }
            }
        })
    }
}
