/*
 * Runs OCR on a medical detail image and shows the recognized lines as rows in a list. recognize
 * stores the image paths, then a coroutine with Dispatchers.IO as its context calls
 * requestRecognition, which uploads the first image and keeps the parsed words result in
 * detailResult. The outcome goes to listener, with onRecognized called first on success.
 * getResultList builds rows from a saved history document or from detailResult, bindData hands
 * them to the adapter, and resultJson serializes the adapter's rows.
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

class OcrMedicalDetailModule(tag: String, context: Context) : OcrModule(tag, context) {

    /**
     * Holds the rows on screen; resultJson reads from here rather than from detailResult, so saved
     * JSON matches the last bindData call.
     */
    private val adapter: GeneralResultAdapter = GeneralResultAdapter()
    /**
     * Each request overwrites this, so a response without a words result clears any earlier one.
     */
    private var detailResult: MedicalDetailResult? = null
    private var binding: OcrTextResultContentBinding? = null

    override fun recognize(image: ArrayList<String>) {
        setImages(image)
        startRecognition()
    }

    private fun startRecognition() {
        // A false result is reported to the callback too, and so is a thrown error, as false.
        suspend { requestRecognition() }.startCoroutine(Continuation<Boolean>(Dispatchers.IO) { result ->
            if (result.isSuccess) {
                val success = result.getOrNull() ?: false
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
        // Kept in binding so bindRecycler and bindData can reach the recycler; both do nothing
        // until this view has been created.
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
                // When document is null its text is "null", which is not a JSON array; the
                // JSONException is caught and the list stays empty.
                list.addAll(jsonArrayToList(JSONArray(document?.content.toString())))
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (detailResult != null) {
            list.addAll(detailResult!!.items)
        }

        return list
    }

    override fun bindRecycler() {
        binding?.run { setupRecycler(recyclerView) }
    }

    override fun bindData() {
        // The list is rebuilt on every call, so rebinding picks up a newer detailResult.
        adapter.setItems(getResultList())
        binding?.run {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    override fun resultJson(): String {
        return listToJSONArray(adapter.items).toString()
    }


    // Uploads the first image as Base64 and keeps the parsed result.
    private suspend fun requestRecognition(): Boolean {
        val images = imagePaths ?: return false
        // Only images[0] is sent; an empty list throws here, which is reported as a failure.
        val image = "image=" + images[0].encodeImage()
        Logger.e("filesize:" + FileUtils.formatSize(File(images[0])))
        val response = apiService().medicalDetail(image.toRequestBody())
        // A null from awaitCall leaves detailResult null, so the method returns false.
        detailResult = awaitCall(response)?.wordsResult
        return detailResult != null
    }


}
