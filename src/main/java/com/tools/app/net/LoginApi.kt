package com.tools.app.net

import model.LoginResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Resolved against the app server's base URL, a separate host from the recognition endpoints.
 */
interface LoginApi {

    /**
     * 微信 登录
     */
    @POST("api/v1/users/login?type=WeChat&invt=false")
    fun loginWithWeChat(
        @Query("code") code: String
    ): Call<ResultResponse<LoginResult>>
}
