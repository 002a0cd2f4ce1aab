/*
 * Seal recognition module. `recognize` posts the first image as an encoded form field, stores the
 * returned seals and tells the listener whether the call succeeded. `getResultList` flattens each
 * seal into lines (major words first, then minor ones) or, for history entries, reads the saved
 * JSON array. `bindData` loads those lines into the adapter, and `resultJson` saves whatever the
 * adapter holds.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import com.tools.app.common.apiService
import com.tools.app.common.encodeImage
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.GeneralResultAdapter
import kotlinx.coroutines.Dispatchers
import model.SealResult
import org.json.JSONArray
import org.json.JSONException
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine

/**
 * 印章识别（yz）：第一张图里每个印章的主字段与其他字段各成一行，可编辑
 */
class OcrSealModule(tag: String, context: Context) : OcrModule(tag, context) {

    /**
     * `resultJson` reads its items rather than `seals`, so what is saved is the adapter's current
     * content.
     */
    private val adapter: GeneralResultAdapter = GeneralResultAdapter()
    /**
     * Null until a request succeeds.
     */
    private var seals: List<SealResult>? = null
    private var binding: OcrTextResultContentBinding? = null

    /**
     * There is no busy guard here, and the listener is called on the completion thread, not posted
     * to the main thread.
     */
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        suspend { request() }.startCoroutine(Continuation<Boolean>(Dispatchers.IO) { result ->
            result.onSuccess { success ->
                if (success) onRecognized()
                listener?.onResult(success)
            }.onFailure { listener?.onResult(false) }
        })
    }

    private suspend fun request(): Boolean {
        // With no stored image paths, the request fails without any network call.
        val images = imagePaths ?: return false
        // Only the first image is sent, as a single form field "image=<encoded>" built with the
        // form body helper from Calls.kt.
        seals = awaitResult(apiService().sealRecognize("image=${images[0].encodeImage()}".toRequestBody()))
        return seals != null
    }

    override fun createContentView(): View {
        binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        return binding!!.root
    }

    override fun createActionView(): View {
        return OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false).also {
            bindFooter(it)
        }.root
    }

    override fun createTipsView(): View = createHeaderBinding().also { bindHeader(it) }.root

    /**
     * History entries show saved content instead of `seals`.
     */
    override fun getResultList(): List<String> {
        if (isHistory()) {
            return try {
                // A null content becomes the text "null", which is not a JSON array, so it ends in
                // the catch and gives an empty list.
                jsonArrayToList(JSONArray(document?.content.toString()))
            } catch (e: JSONException) {
                e.printStackTrace()
                emptyList()
            }
        }
        // Each seal gives its major words first, then its minor words, and null words are skipped.
        // For example, major "A" with minors "B" and null gives ["A", "B"].
        return seals.orEmpty().flatMap { seal ->
            listOfNotNull(seal.major?.words) + seal.minor.orEmpty().mapNotNull { it.words }
        }
    }

    override fun bindRecycler() {
        binding?.let { setupRecycler(it.recyclerView) }
    }

    /**
     * Items are set first, then the layout manager and adapter are attached if the content view
     * exists.
     */
    override fun bindData() {
        adapter.setItems(getResultList())
        binding?.run {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Items are saved as a JSON array, the same shape that `getResultList` reads back for history.
     */
    override fun resultJson(): String = listToJSONArray(adapter.items).toString()
}
