/*
 * Retrofit endpoint that POSTs a multipart body to the relative path "file" and decodes the reply
 * as UploadResponse.
 */
package com.tools.app.net

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FileUploadApi {

    /**
     *  上传文件
     */
    @POST("file")
    fun uploadFile(@Body body: MultipartBody): Call<UploadResponse>
}
