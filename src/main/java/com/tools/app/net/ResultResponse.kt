/*
 * Wraps a payload under "result" and judges success by the inherited status code; the WeChat login
 * call returns it.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

class ResultResponse<T> : BaseResponse() {
    @SerializedName("result")
    val result: T? = null

    val isSuccess: Boolean
        get() = message?.isOk == true
}
