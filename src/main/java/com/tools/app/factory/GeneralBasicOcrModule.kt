/*
 * Runs the OCR SDK's basic general text recognition on the first picked image and lists one row
 * per returned word entry. recognize stores the reply in result and then calls onRecognized and
 * the listener. getResultList builds rows from result, or, in history mode, parses the saved
 * document content as a JSON array. bindData loads those rows into the adapter, and resultJson
 * saves the adapter's items back in that same JSON array form. createContentView must run before
 * bindRecycler and bindData, because they reach the list only through the binding it sets.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.GeneralBasicParams
import com.baidu.ocr.sdk.model.GeneralResult
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.utils.Logger
import org.json.JSONArray
import org.json.JSONException
import java.io.File

class GeneralBasicOcrModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Last SDK reply. It stays null until onResult runs, and it is read only outside history mode.
     */
    var result : GeneralResult? = null
    private val adapter  = GeneralResultAdapter()
    private var binding : OcrTextResultContentBinding?  = null
    /**
     * An empty list makes image[0] throw before any request is sent. Only onError reports failure
     * to the listener.
     */
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val params = GeneralBasicParams()
        // Only the first image path is recognized; all paths are still passed to setImages.
        params.imageFile = File(image[0])
        OCR.getInstance(context).recognizeGeneralBasic(params, object : OnResultListener<GeneralResult?> {
            override fun onResult(response: GeneralResult?) {
                Logger.e("onResult:${response?.wordList}")
                // Must be set before onRecognized, which leads to getResultList reading it; a null
                // response gives an empty list while success is still reported.
                result = response
                onRecognized()
                listener?.onResult(true)
            }
            override fun onError(error: OCRError?) {
                Logger.e("onError:${error?.errorCode}")
                listener?.onResult(false)
            }
        })
    }

    override fun createContentView(): View {
        binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context),null,false)
        return binding!!.root
    }
    override fun createActionView(): View {
        val footerBinding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context),null,false)
        bindFooter(footerBinding)
        return footerBinding.root
    }
    override fun getResultList(): List<String> {
        val items = ArrayList<String>()
        if(isHistory()){
            try {
                // With no document or content, toString gives "null", which is not a JSON array.
                // The JSONException is caught, so history shows an empty list.
                items.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            }catch (e : JSONException){
                e.printStackTrace()
            }
        }else {
            result?.let {
                // Rows follow wordList order, one row per entry's toString.
                it.wordList.forEach { word ->
                    items.add(word.toString())
                }
            }
        }
        return items
    }

    override fun bindRecycler() {
        binding?.let { binding ->
            setupRecycler(binding.recyclerView)
        }
    }
    override fun bindData() {
        // getResultList is read once per call, so a later reply reaches the list only when
        // bindData runs again.
        adapter.setItems(getResultList())
        binding?.let { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = adapter
        }
    }
    override fun resultJson(): String {
        return listToJSONArray(adapter.items).toString()
    }
    override fun createTipsView(): View {
        val headerBinding = createHeaderBinding()
        bindHeader(headerBinding)
        return headerBinding.root
    }
}
