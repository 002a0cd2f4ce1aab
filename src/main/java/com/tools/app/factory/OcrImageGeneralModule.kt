package com.tools.app.factory

import android.content.Context
import com.tools.app.common.apiService
import com.tools.app.net.awaitResult
import model.AnimalResult
import okhttp3.RequestBody

/**
 * 通用物体识别（tysb）：同植物识别，结果来自通用物体接口，名称取 keyword
 */
class OcrImageGeneralModule(tag: String, context: Context) : OcrImagePlantModule(tag, context) {
    override suspend fun fetch(body: RequestBody): List<AnimalResult>? =
        awaitResult(apiService().advancedGeneral(body))
}
