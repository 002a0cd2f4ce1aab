/*
 * Reads QR codes from the first stored image through the OCR SDK's recognizeQrcode callback and
 * lists each code as a type and content entry. The raw JSON response is kept in jsonResult. In
 * live mode getResultList parses its codes_result array; in history mode it parses the saved
 * document's JSON array instead. bindData fills the adapter, then attaches it to the recycler on
 * the main dispatcher of the context's lifecycle scope. resultJson serializes the adapter's
 * current items.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.utils.Logger
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class OcrQRCodeModule(
    tag: String, context: Context
) : OcrModule(tag, context) {
    /**
     * Public so callers can read the listed items; resultJson depends on bindData having filled it
     * first.
     */
    val adapter = GeneralResultAdapter()
    /**
     * Readable from outside, but set only by createContentView.
     */
    var binding: OcrTextResultContentBinding? = null
        private set
    /**
     * Raw JSON text of the last response; it is null when the response or its jsonRes is null.
     */
    var jsonResult: String? = null

    override fun createContentView(): View {
        binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        return binding!!.root
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val param = OcrRequestParams()
        // Only the first image is recognized, although all paths are stored through setImages.
        param.setImageFile(File(image[0]))

        OCR.getInstance(context).recognizeQrcode(param, object : OnResultListener<OcrResponseResult> {
            override fun onResult(response: OcrResponseResult?) {
                Logger.e("onResult:" + response?.jsonRes)
                // Any non-error callback counts as success, even with a null response. In that
                // case getResultList finds no jsonResult and returns an empty list.
                jsonResult = response?.jsonRes
                onRecognized()
                listener?.onResult(true)
            }

            // The error path reports false without calling onRecognized.
            override fun onError(error: OCRError?) {
                Logger.e("onError:" + error?.errorCode)
                listener?.onResult(false)
            }
        })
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
        // History mode parses the saved content as a JSON array. A parse failure, including a null
        // document that becomes the text "null", is logged and leaves the list empty.
        if (isHistory()) {
            try {
                val jsonString = document?.content.toString()
                val jsonArray = JSONArray(jsonString)
                data.addAll(jsonArrayToList(jsonArray))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            if (jsonResult != null) {
                val json = JSONObject(jsonResult)
                // optJSONArray returns null when codes_result is missing or is not an array, and
                // the list then stays empty.
                val jsonArray = json.optJSONArray("codes_result")
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        // Each entry puts the code's type and text on two labeled lines; optString
                        // yields an empty string when either field is missing.
                        data.add("类型:" + jsonArray.optJSONObject(i)?.optString("type") + "\n" + "内容:" + jsonArray.optJSONObject(i)
                            .optString("text"))
                    }
                }
            }
        }
        return data
    }

    override fun bindRecycler() {
        binding?.recyclerView?.let {
            setupRecycler(it)
        }
    }

    override fun bindData() {
        // The adapter is filled on the calling thread, and only the view wiring is posted to the
        // main dispatcher. Context must be a LifecycleOwner, or the cast throws
        // ClassCastException.
        adapter.setItems(getResultList())
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            binding?.apply {
                recyclerView?.apply {
                    // The labels are required because inside the apply block, plain context and
                    // adapter would resolve to the RecyclerView's own properties.
                    layoutManager = LinearLayoutManager(this@OcrQRCodeModule.context)
                    adapter = this@OcrQRCodeModule.adapter
                }
            }
        }
    }
}
