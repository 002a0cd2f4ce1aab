/*
 * Runs the OCR SDK's web image recognition on the first picked image and shows one row per
 * returned word entry. recognize stores the reply in result, then calls onRecognized and reports
 * success; only onError reports failure. getResultList builds rows from result, or, in history
 * mode, parses the saved document content as a JSON array. bindData feeds those rows to the
 * adapter, and resultJson saves the adapter items in the same array form. bindRecycler and
 * bindData change the list only after createContentView has created the binding.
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

class WebImageOcrModule(tag: String, context: Context) : OcrModule(tag, context) {
    /**
     * Null until onResult runs. It is read only outside history mode.
     */
    var result : GeneralResult? = null
    private val adapter  = GeneralResultAdapter()
    private var binding : OcrTextResultContentBinding?  = null
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val params = GeneralBasicParams()
        // Only the first path is sent for recognition; any further paths in the list are still
        // passed to setImages but never recognized.
        params.imageFile = File(image[0])
        OCR.getInstance(context).recognizeWebimage(params, object : OnResultListener<GeneralResult?> {
            override fun onResult(response: GeneralResult?) {
                Logger.e("onResult:${response?.wordList}")
                // Stored before onRecognized so that getResultList, when it runs, reads this
                // response; a null response leaves result null and yields an empty list.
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
                // Without a document or content, toString yields "null", which fails to parse. The
                // caught JSONException leaves an empty list.
                items.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            }catch (e : JSONException){
                e.printStackTrace()
            }
        }else {
            result?.let {
                // Rows keep wordList order, each entry's toString forming one row.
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
        // The list is read once per call, so a newer result appears only when bindData runs again.
        adapter.setItems(getResultList())
        binding?.let { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = adapter
        }
    }
    override fun resultJson(): String {
        // Serialises the adapter's current items, which is the format getResultList reads back for
        // history.
        return listToJSONArray(adapter.items).toString()
    }
    override fun createTipsView(): View {
        val headerBinding = createHeaderBinding()
        bindHeader(headerBinding)
        return headerBinding.root
    }
}
