/*
 * Wraps OCR replies whose payload is under "words_result", plus top-level Province and InvoiceType
 * strings that default to empty.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

class WordsResponse<T> : BaseResponse() {
    @SerializedName("words_result")
    val wordsResult: T? = null

    @SerializedName("log_id")
    private val logId: String? = null

    @SerializedName("error_code")
    private val errorCode: Int? = 0

    @SerializedName("words_result_num")
    private val wordsResultNum: Int? = 0

    @SerializedName("error_msg")
    private val errorMsg: String? = null

    @SerializedName("Province")
    val province: String = ""

    @SerializedName("InvoiceType")
    val invoiceType: String = ""

    /**
     * True only when error_code is 0; the inherited status is not checked here.
     */
    val isSuccess: Boolean
        get() = errorCode != null && errorCode == 0

}
