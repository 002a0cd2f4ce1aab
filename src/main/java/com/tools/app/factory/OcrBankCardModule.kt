/*
 * Recognises a bank card from the first selected image and shows the result as a list of label and
 * value rows that the user can edit. recognize stores the images, then runs request on an IO
 * coroutine; the parsed response is kept in cardResult and the listener is told whether it
 * succeeded. createContentView must run before bindRecycler and bindData, because both reach the
 * list through the stored binding. bindData turns cardResult, or a history document's JSON array,
 * into an ordered map held by the adapter. resultJson and getResultList read those adapter rows
 * back for saving.
 */
package com.tools.app.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.OcrTextResultContentBinding
import app.binding.OcrTextResultFooterBinding
import com.tools.app.common.FileUtils
import com.tools.app.common.encodeImage
import com.tools.app.common.apiService
import com.tools.app.common.jsonArrayToLinkedMap
import com.tools.app.common.linkedMapToJSONArray
import com.tools.app.net.awaitResult
import com.tools.app.net.toRequestBody
import com.tools.app.ui.adapter.OcrResultAdapter
import com.tools.app.utils.Logger
import model.BankCardResult
import kotlinx.coroutines.Dispatchers
import org.apache.commons.collections4.map.LinkedMap
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine

class OcrBankCardModule(tag: String, context: Context) : OcrModule(tag, context) {

    private var binding: OcrTextResultContentBinding? = null
    private var cardResult: BankCardResult? = null
    private val adapter = OcrResultAdapter()

    /**
     * The map keeps insertion order, so rows appear in the order of the puts: card number, valid
     * date, bank name, type, holder. A history document returns early and cardResult is ignored.
     * With neither a history document nor a cardResult, the map comes back empty.
     */
    private fun buildCardInfo(): LinkedMap<String, String> {
        val map = LinkedMap<String, String>()
        // A document opened from history already holds the result as a JSON array
        if (isHistory()) {
            try {
                // If content is null, toString gives the text "null". That is not a JSON array, so
                // the catch below yields an empty map.
                return jsonArrayToLinkedMap(JSONArray(document?.content.toString()))
            } catch (e: JSONException) {
                e.printStackTrace()
                return map
            }
        }
        cardResult?.let {
            // Only codes 1 and 2 have their own labels. Any other code, such as 0 or 3, gets the
            // fallback label.
            val cardTypeStr = when (it.cardType) {
                1 -> "借记卡"
                2 -> "信用卡"
                else -> "不能识别"
            }
            map.put("银行卡卡号", it.cardNumber)
            map.put("有效期", it.validDate)
            map.put("银行名称", it.bankName)
            map.put("银行卡类型", cardTypeStr)
            map.put("持卡人", it.holderName)
        }
        return map
    }


    private suspend fun request(): Boolean {
        // With no image list, failure is reported without a network call. An empty list makes
        // get(0) throw, which reaches resumeWith as a failed Result.
        val imagePath = imagePaths?.get(0) ?: return false
        val imgParams = "image=${imagePath.encodeImage()}"
        Logger.e("filesize:" + FileUtils.formatSize(File(imagePath)))
        val request = imgParams.toRequestBody()
        val response = apiService().bankCardRecognize(request)
        // The outcome is kept in a field so that bindData can build the rows from it later.
        cardResult = awaitResult(response)
        return cardResult != null
    }


    override fun recognize(image: ArrayList<String>) {
        // setImages must come first, because request reads its path from imagePaths.
        setImages(image)
        recognize()
    }

    override fun createContentView(): View {
        val binding = OcrTextResultContentBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        // bindRecycler and bindData reach the list through this field, and both do nothing while
        // it is still null.
        this.binding = binding
        return binding.root
    }

    override fun createActionView(): View {
        val footerBinding = OcrTextResultFooterBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        bindFooter(footerBinding)
        return footerBinding.root
    }

    override fun createTipsView(): View {
        val headerBinding = createHeaderBinding()
        bindHeader(headerBinding)
        return headerBinding.root
    }

    override fun bindRecycler() {
        binding?.let {
            setupRecycler(it.recyclerView)
        }
    }


    override fun bindData() {
        // Rows are editable, and resultJson and getResultList read the adapter's data, so user
        // edits are what gets saved.
        adapter.editable = true
        adapter.values = buildCardInfo()

        binding?.recyclerView?.apply {
            // Each call attaches a new layout manager and the shared adapter with a freshly built
            // map, replacing any earlier rows.
            layoutManager = LinearLayoutManager(this@OcrBankCardModule.context)
            adapter = this@OcrBankCardModule.adapter
        }
    }

    private fun recognize() {
        suspend {
            request()
        }.startCoroutine(object : Continuation<Boolean> {

            // With Dispatchers.IO in the completion's context, startCoroutine dispatches request
            // onto an IO thread. resumeWith, and with it onRecognized and the listener, is called
            // on that background thread.
            override val context: CoroutineContext
                get() = Dispatchers.IO

            // A failed Result, when the request throws, reaches the listener as false.
            override fun resumeWith(result: Result<Boolean>) {
                if (result.isSuccess) {
                    val success = result.getOrNull() ?: false
                    if (success) {
                        onRecognized()
                    }
                    listener?.onResult(success)
                } else {
                    listener?.onResult(false)
                }
            }
        })
    }

    override fun resultJson(): String {
        // This writes the rows currently in the adapter, not cardResult, so a reopened history
        // document shows the edited table that buildCardInfo parses back.
        return linkedMapToJSONArray(adapter.values).toString()
    }

    override fun getResultList(): List<String> {
        return toResultList(adapter.values)
    }

}
