/*
 * Sends the first picked image to the OCR SDK's handwriting recognition and lists the recognized
 * lines. recognize keeps the raw JSON reply in json and calls onRecognized only when that text
 * parses with a "words_result" array; the listener then gets true or false. getResultList takes
 * the "words" string of each array entry, or, in history mode, parses the saved document content
 * as a JSON array. bindData puts the rows in the adapter, and resultJson writes the adapter items
 * back as a JSON array for history. The binding from createContentView must exist before
 * bindRecycler or bindData can touch the list.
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
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.utils.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class HandwritingOcrModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Raw JSON text of the last reply. It stays null until a reply arrives, or when the reply
     * itself is null.
     */
    var json : String? = null
    private val adapter  = GeneralResultAdapter()
    private var binding : OcrTextResultContentBinding?  = null
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val params = OcrRequestParams()
        // Only image[0] is recognized, and an empty list throws here before any request is made.
        params.setImageFile(File(image[0]))
        OCR.getInstance(context).recoginzeWrittenText(params, object : OnResultListener<OcrResponseResult?> {
            override fun onResult(response: OcrResponseResult?) {
                Logger.e("onResult:${response?.jsonRes}")
                // A null response, or one without "words_result", is reported as a failure.
                json = response?.jsonRes
                // runCatching catches every exception from parsing, so malformed text also counts
                // as failure rather than crashing the callback.
                val success = runCatching { JSONObject(json).getJSONArray("words_result") }.isSuccess
                if (success) onRecognized()
                listener?.onResult(success)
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
                // A missing document or content becomes the text "null", which fails to parse. The
                // exception is caught, so history yields an empty list.
                items.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            }catch (e : JSONException){
                e.printStackTrace()
            }
        }else {
            json?.let {
                // onResult reports a response without "words_result" as a failure, so
                // getJSONArray finds it here.
                val wordsList = JSONObject(it).getJSONArray("words_result")
                // Rows keep the order of the "words_result" array.
                for (i in 0 until wordsList.length()){
                    // optString returns an empty string when "words" is absent, so such an entry
                    // still adds an empty row.
                    val words = wordsList.optJSONObject(i).optString("words")
                    items.add(words)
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
        // The adapter gets a snapshot; a newer json shows only after bindData is called again.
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
