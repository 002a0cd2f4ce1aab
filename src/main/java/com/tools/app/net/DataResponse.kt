/*
 * Wraps a reply whose payload is under "data" beside error_code, log_id and result_num; success is
 * judged from error_code, not from the inherited status.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

class DataResponse<T> : BaseResponse() {
    @SerializedName("data")
    val data: T? = null

    @SerializedName("log_id")
    private val logId: String? = null

    @SerializedName("error_code")
    private val errorCode: Int? = 0

    @SerializedName("result_num")
    private val resultNum: Int? = 0

    @SerializedName("error_msg")
    private val errorMsg: String? = null

    /**
     * True only when error_code is 0; an absent key keeps the initializer's 0, so it counts as
     * success.
     */
    val isSuccess: Boolean get() = errorCode != null && errorCode == 0
}
