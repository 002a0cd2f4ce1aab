/*
 * Base class for the response wrappers; it carries the status object parsed from the "message"
 * key.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

/**
 *    状态码响应体
 *
 */
open class BaseResponse {
    @SerializedName("message")
    val message: StatusInfo? = null
}
