package com.tools.app.factory

import android.content.Context
import com.tools.app.common.DOC_CONVERT
import com.tools.app.common.OCR_TABLE

/**
 * 类型码对应的识别模块；没有专门模块的文字类（wz、pdf、cp、sz）用通用文字识别
 */
object ModuleFactory {
    fun create(context: Context, type: String): OcrModule = when (type) {
        "pzfy" -> OcrPicTranslateModule(type, context)
        "sxsb" -> HandwritingOcrModule(type, context)
        "sfzsb" -> IdCardOcrModule(type, context)
        "yhk" -> OcrBankCardModule(type, context)
        "xsz" -> VehicleLicenseModule(type, context)
        "ewm" -> OcrQRCodeModule(type, context)
        "wltp" -> WebImageOcrModule(type, context)
        "cwpj" -> OcrMultiInvoiceModule(type, context)
        "ylfp" -> OcrMedicalInvoiceModule(type, context)
        "fymx" -> OcrMedicalDetailModule(type, context)
        "bgwd", "OCR_MULTI" -> OcrOfficeModule(type, context)
        "yz" -> OcrSealModule(type, context)
        OCR_TABLE -> OcrTableModule(type, context)
        DOC_CONVERT -> OcrConvertModule(type, context)
        "tysb" -> OcrImageGeneralModule(type, context)
        "dwsb" -> OcrImageAnimalModule(type, context)
        "zwsb" -> OcrImagePlantModule(type, context)
        "gssb" -> OcrImageIngredientModule(type, context)
        "cpsb" -> OcrImageDishModule(type, context)
        "hjsb" -> OcrImageWineModule(type, context)
        "hbsb" -> OcrImageCurrencyModule(type, context)
        "dbsb" -> OcrImageLandmarkModule(type, context)
        in CountTypeTable.typeCodes -> ScanCountModule(type, context)
        else -> GeneralBasicOcrModule(type, context)
    }
}
