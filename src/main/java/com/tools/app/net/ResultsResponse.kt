/*
 * Same shape as DataResponse, but the payload is read from "results"; success again comes from
 * error_code.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

class ResultsResponse<T> : BaseResponse() {
    @SerializedName("results")
    val results: T? = null

    @SerializedName("log_id")
    private val logId: String? = null

    @SerializedName("error_code")
    private val errorCode: Int? = 0

    @SerializedName("result_num")
    private val resultNum: Int? = 0

    @SerializedName("error_msg")
    private val errorMsg: String? = null

    /**
     * True only for an error_code of 0; an absent key keeps the initializer's 0 and passes.
     */
    val isSuccess: Boolean
        get() = errorCode != null && errorCode == 0
}
