/*
 * Response envelope for the recognition API: the payload is under "result", and success means
 * error_code is present and zero.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

/**
 * 百度接口返回体：数据在 result 下，error_code 为 0 即成功
 */
class ApiResponse<T> : BaseResponse() {
    @SerializedName("result")
    val result: T? = null

    @SerializedName("log_id")
    private val logId: String? = null

    @SerializedName("error_code")
    private val errorCode: Int? = 0

    @SerializedName("error_msg")
    private val errorMsg: String? = null

    val isSuccess: Boolean get() = errorCode != null && errorCode == 0
}
