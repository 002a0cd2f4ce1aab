/*
 * Reads a vehicle license photo with the Baidu OCR SDK and shows its fields as an editable list.
 * recognize sends the first image file to the SDK. The SDK listener keeps the raw reply in
 * jsonResult and reports success only if it parses as a JSON object. bindData then turns either
 * that reply or, for a history record, the saved document content into an ordered map from field
 * to text, and hands it to the adapter. resultJson and getResultList read from the adapter's
 * values, not from jsonResult, so they hold this record's fields only after bindData has run.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.baidu.ocr.sdk.model.OcrResponseResult
import com.tools.app.common.OcrHomeConfig
import com.tools.app.common.jsonArrayToLinkedMap
import com.tools.app.common.linkedMapToJSONArray
import com.tools.app.ui.adapter.OcrResultAdapter
import com.tools.app.utils.Logger
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import java.io.File
import kotlin.collections.ArrayList
import org.apache.commons.collections4.map.LinkedMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VehicleLicenseModule(tag: String, context: Context) : OcrModule(tag, context) {
    private var binding: OcrTextResultContentBinding? = null

    /**
     * Holds the field map once bindData runs. The result methods read from it.
     */
    private val adapter = OcrResultAdapter()

    /**
     * Raw SDK reply text. For a fresh scan, onResult must set it before bindData, because
     * JSONObject throws on this empty default.
     */
    private var jsonResult = ""

    private fun parseWordMap(): LinkedMap<String, String> {
        val map = LinkedMap<String, String>()
        // History content is read as a JSON array with jsonArrayToLinkedMap, the array form that
        // resultJson produces. Content that does not parse gives an empty map.
        if (isHistory()) {
            try {
                return jsonArrayToLinkedMap(
                    JSONArray(
                        document?.content.toString()
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return map
        } else {
            // onResult reports an invalid jsonResult (such as the string "null" of a null
            // response) as a failure, so the JSONObject constructor does not throw here.
            val wordsResult = JSONObject(jsonResult).optJSONObject("words_result")
            // Every field in vehicleFields gets an entry, in that order, with an empty string when
            // the reply lacks it. For example, a reply with no words_result gives every field as
            // "".
            for (field in OcrHomeConfig.vehicleFields) {
                val word = wordsResult?.optJSONObject(field)?.optString("words") ?: ""
                map[field] = word
            }

            return map
        }
    }

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        val param = OcrRequestParams()
        // Only the first image is sent, and the SDK reads it from the file.
        param.setImageFile(File(image[0]))
        OCR.getInstance(context)
            .recognizeVehicleLicense(param, object : OnResultListener<OcrResponseResult?> {
                override fun onResult(response: OcrResponseResult?) {
                    Logger.e("onResult:${response?.jsonRes}")
                    // A null response turns into the text "null" through toString, not into an
                    // empty string; a reply that does not parse is reported as a failure.
                    setJsonResult(response?.jsonRes.toString())
                    val success = runCatching { JSONObject(jsonResult) }.isSuccess

                    if (success) onRecognized()

                    listener?.onResult(success)
                }

                override fun onError(error: OCRError?) {
                    Logger.e("onError:${error?.errorCode}")
                    // An SDK error reports false and leaves jsonResult unchanged.
                    listener?.onResult(false)
                }
            })
    }

    override fun createContentView(): View {
        val binding = OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        // The binding is kept so that bindData and bindRecycler can reach its recyclerView. Both do
        // nothing if createContentView has not run yet.
        this.binding = binding
        return binding.root
    }


    override fun createActionView(): View {
        val binding = OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false)
        bindFooter(binding)

        return binding.root
    }


    override fun createTipsView(): View {
        val binding = createHeaderBinding()
        bindHeader(binding)

        return binding.root
    }

    override fun bindRecycler() {
        binding?.recyclerView?.let { setupRecycler(it) }
    }

    /**
     * Built from adapter.values, so the output depends on bindData having filled the adapter.
     */
    override fun resultJson(): String =
        linkedMapToJSONArray(adapter.values).toString()

    override fun getResultList(): List<String> = toResultList(adapter.values)

    fun setJsonResult(jsonResult: String) {
        this.jsonResult = jsonResult
    }

    override fun bindData() {
        adapter.editable = true
        // The map is parsed again on each bindData call and replaces whatever the adapter held.
        // This line runs even before createContentView, but the two lines below it do not.
        adapter.values = parseWordMap()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
    }
}
