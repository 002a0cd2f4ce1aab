package com.tools.app.factory

import android.content.Context
import com.tools.app.common.apiService
import com.tools.app.net.awaitResult
import model.AnimalResult
import okhttp3.RequestBody

/**
 * 果蔬识别（gssb）：同植物识别，结果来自果蔬接口
 */
class OcrImageIngredientModule(tag: String, context: Context) : OcrImagePlantModule(tag, context) {
    override suspend fun fetch(body: RequestBody): List<AnimalResult>? =
        awaitResult(apiService().ingredientClassify(body))
}
