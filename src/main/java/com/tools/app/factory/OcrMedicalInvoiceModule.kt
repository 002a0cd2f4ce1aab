/*
 * Runs OCR on a medical invoice image and shows the result as list rows, following the same
 * upload, callback and binding flow as the detail module. requestRecognition keeps the whole
 * response in invoiceResult because province and invoice type are read from it as well as the
 * words result. getResultList turns a fresh result into two labelled header rows followed by the
 * recognized lines, or reads the rows back from a history document's JSON array. resultJson
 * serializes the adapter's current rows for saving.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import com.tools.app.common.FileUtils
import com.tools.app.common.apiService
import com.tools.app.common.jsonArrayToList
import com.tools.app.common.listToJSONArray
import com.tools.app.common.encodeImage
import com.tools.app.net.WordsResponse
import com.tools.app.net.awaitCall
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.GeneralResultAdapter
import com.tools.app.utils.Logger
import model.MedicalDetailResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import java.io.File

class OcrMedicalInvoiceModule(tag: String, context: Context) : OcrModule(tag, context) {

    private val adapter: GeneralResultAdapter = GeneralResultAdapter()
    /**
     * Null before the first request and after any request whose awaitCall gave null.
     */
    private var invoiceResult: WordsResponse<MedicalDetailResult>? = null
    private var binding: OcrTextResultContentBinding? = null

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        startRecognition()
    }

    private fun startRecognition() {
        suspend { requestRecognition() }.startCoroutine(Continuation<Boolean>(Dispatchers.IO) { result ->
            if (result.isSuccess) {
                val success = result.getOrNull() ?: false
                // A false result is still reported to the callback here, and a thrown error
                // reports false too.
                if (success) onRecognized()
                listener?.onResult(success)
            } else {
                listener?.onResult(false)
            }
        })
    }

    override fun createContentView(): View {
        binding =
                OcrTextResultContentBinding.inflate(LayoutInflater.from(context), null, false)
        // bindRecycler and bindData reach the recycler through binding and skip it while this view
        // has not been created.
        return binding!!.root
    }

    override fun createActionView(): View {
        return OcrTextResultFooterBinding.inflate(LayoutInflater.from(context), null, false).also {
            bindFooter(it)
        }.root
    }

    override fun createTipsView(): View =
            createHeaderBinding().also { bindHeader(it) }
                    .root

    override fun getResultList(): List<String> {
        val list = mutableListOf<String>()

        if (isHistory()) {
            try {
                // A null document gives the text "null", which fails to parse; the exception is
                // caught and an empty list is returned.
                list.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (invoiceResult != null) {
            val invoice = invoiceResult!!
            // These are plain concatenations, so a null field would print as the text null after
            // the label.
            list.add("省市:" + invoice.province)
            list.add("票据种类:" + invoice.invoiceType)
            val result = invoice.wordsResult
            // The two header rows are added even when wordsResult is null, so such a response
            // still shows two rows.
            if (result != null) list.addAll(result.items)
        }
        return list
    }

    override fun bindRecycler() {
        binding?.run { setupRecycler(recyclerView) }
    }

    override fun bindData() {
        // Rows come from getResultList each time, so history mode and live results share this
        // path.
        adapter.setItems(getResultList())
        binding?.run {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    override fun resultJson(): String {
        // Reads adapter.items, so before bindData runs this reflects whatever the adapter held
        // initially.
        return listToJSONArray(adapter.items).toString()
    }


    // Uploads the first image as Base64 and keeps the whole response.
    private suspend fun requestRecognition(): Boolean {
        val images = imagePaths ?: return false
        // Only the first image is uploaded; an empty list throws and is reported as a failure.
        val image = "image=" + images[0].encodeImage()
        Logger.e("filesize:" + FileUtils.formatSize(File(images[0])))
        val response = apiService().medicalInvoice(image.toRequestBody())
        // The full response is kept, not only wordsResult, so a response without words still
        // counts as success.
        invoiceResult = awaitCall(response)
        return invoiceResult != null
    }


}
