/*
 * Recognizes the front side of an ID card with the OCR SDK and shows the fields as editable
 * key-value rows. recognize stores the raw JSON reply in jsonRes and calls onRecognized only when
 * that text has a "words_result" object. parseFields builds an ordered map of six fixed keys from
 * that object, or, in history mode, rebuilds it from the saved document content with
 * jsonArrayToLinkedMap. bindData hands the map to the adapter. resultJson and getResultList then
 * both read adapter.values rather than jsonRes. createContentView has to run first, since
 * bindRecycler and bindData reach the list only through its binding.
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
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import com.tools.app.common.jsonArrayToLinkedMap
import com.tools.app.common.linkedMapToJSONArray
import com.tools.app.ui.adapter.OcrResultAdapter
import com.tools.app.utils.Logger
import org.apache.commons.collections4.map.LinkedMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class IdCardOcrModule(tag: String, context: Context) : OcrModule(tag, context) {
    private val adapter  = OcrResultAdapter()
    /**
     * Raw JSON of the last reply. parseFields parses it outside history mode without catching
     * errors, so it must hold a reply that onResult accepted.
     */
    var jsonRes = ""
    private var binding : OcrTextResultContentBinding?  = null
    /**
     * Insertion order fixes the row order. Each missing key still gets a row with an empty value.
     * In history mode a JSONException falls through, and the empty map is returned.
     */
    private fun parseFields(): LinkedMap<String, String> {
        val items = LinkedMap<String, String>()
        if (isHistory()) {
            try {
                return jsonArrayToLinkedMap(JSONArray(document?.content.toString()))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // onResult reports failure for a reply that this cannot parse, so jsonRes holds a
            // "words_result" object here.
            val jsonObject = JSONObject(jsonRes).getJSONObject("words_result")
            //姓名
            items["姓名"] = jsonObject.optJSONObject("姓名")?.optString("words") ?: ""
            // 性别
            items["性别"] = jsonObject.optJSONObject("性别")?.optString("words") ?: ""
            // 民族
            items["民族"] = jsonObject.optJSONObject("民族")?.optString("words") ?: ""
            // 出生
            items["出生"] = jsonObject.optJSONObject("出生")?.optString("words") ?: ""
            // 住址
            items["住址"] = jsonObject.optJSONObject("住址")?.optString("words") ?: ""
            // 公民身份号码
            items["公民身份号码"] = jsonObject.optJSONObject("公民身份号码")?.optString("words") ?: ""
        }
        return items
    }
    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val params = IDCardParams()
        // The side is fixed to the front, and callers cannot choose another.
        params.idCardSide = IDCardParams.ID_CARD_SIDE_FRONT
        // Only image[0] is sent, and an empty list throws before the request.
        params.imageFile = File(image[0])
        OCR.getInstance(context).recognizeIDCard(params, object : OnResultListener<IDCardResult?> {
            override fun onResult(response: IDCardResult?) {
                Logger.e("onResult:${response?.jsonRes}")
                // toString turns a null response into the literal "null"; that, or a reply without
                // "words_result", is reported as a failure.
                jsonRes = response?.jsonRes.toString()
                val success = runCatching { JSONObject(jsonRes).getJSONObject("words_result") }.isSuccess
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
    override fun bindRecycler() {
        binding?.let { binding ->
            setupRecycler(binding.recyclerView)
        }
    }
    override fun bindData() {
        // Rows are editable, and resultJson and getResultList read adapter.values, so user edits are
        // what get saved.
        adapter.editable = true
        // parseFields runs here, so outside history mode bindData must follow a successful
        // recognize. Otherwise JSONObject throws on the unparsed jsonRes.
        adapter.values = parseFields()
        binding?.let { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = adapter
        }
    }
    override fun resultJson(): String {
        // Saved as a JSON array of the ordered map; jsonArrayToLinkedMap reads this format back for
        // history.
        return linkedMapToJSONArray(adapter.values).toString()
    }
    override fun getResultList(): List<String> {
        // toResultList receives the possibly edited map, not the raw reply.
        return toResultList(adapter.values)
    }
    override fun createTipsView(): View {
        val headerBinding = createHeaderBinding()
        bindHeader(headerBinding)
        return headerBinding.root
    }
}
