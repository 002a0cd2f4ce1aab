/*
 * Builds the recognition API from recognitionRetrofit on the first apiService call and returns
 * that same instance afterwards.
 */
package com.tools.app.common

import com.tools.app.net.ImageRecognitionApi
import com.tools.app.net.recognitionRetrofit

private val imageRecognitionApi: ImageRecognitionApi by lazy {
    recognitionRetrofit.create(ImageRecognitionApi::class.java)
}

fun apiService(): ImageRecognitionApi = imageRecognitionApi
