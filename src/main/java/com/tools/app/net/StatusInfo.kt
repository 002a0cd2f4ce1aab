/*
 * Status object nested under "message"; only isOk is exposed, and the other fields stay private.
 */
package com.tools.app.net

import com.google.gson.annotations.SerializedName

/**
 * 状态码对象
 */
class StatusInfo {

    /**
     *  状态码 200 成功
     */
    @SerializedName("code")
    private val code = 0

    /**
     * 服务器返回信息
     */
    @SerializedName("messageInfo")
    private val messageInfo: String? = null

    /**
     * 服务器时间
     */
    @SerializedName("serverTime")
    private val serverTime: Long = 0

    /**
     * A missing code keeps 0 and reads as not OK; only exactly 200 passes.
     */
    val isOk: Boolean get() = code == 200
}
