/*
 * Maps recognition type codes to their camera tip text, guide key and display title, and checks
 * membership in the type lists held by OcrHomeConfig. Unknown codes get an empty tip or guide key,
 * and the title falls back to the code itself.
 */
package com.tools.app.common

import android.content.Context
import com.bjhytc.ai.flower.R
import com.tools.app.factory.CountTypeTable
import com.tools.app.factory.TypeCheckHelper

/**
 * 类型对应的相机拍照提示文案
 */
fun cameraTipFor(context: Context, type: String): String = when (type) {
    "xsz" -> context.getString(R.string.vehicle_license_recog_camera_tips)
    "sfzsb" -> context.getString(R.string.idcard_recog_camera_tips)
    "yhk" -> context.getString(R.string.bankcard_recog_camera_tips)
    "sz" -> context.getString(R.string.number_recog_camera_tips)
    "yz" -> context.getString(R.string.seal_recog_camera_tips)
    else -> ""
}

fun isImageRecogType(type: String): Boolean = OcrHomeConfig.imageRecogTypes.contains(type)

fun isOcrType(type: String): Boolean = OcrHomeConfig.ocrTypes.contains(type)

fun isDocType(type: String): Boolean = OcrHomeConfig.docTypes.contains(type)

/** 将识别类型转换引导 key */
fun guideKeyFor(type: String): String = when {
    // Checked first, so a count type wins over the literal matches below.
    TypeCheckHelper.isCountType(type) -> "guide_count"
    type == "wz" -> "guide_convert"
    type == DOC_CONVERT -> "guide_excel"
    type == "pzfy" -> "guide_pic_translate"
    type == "tysb" -> "guide_general"
    else -> ""
}

val DOC_CONVERT: String by lazy { "AI文档改名" }
val OCR_TABLE: String by lazy { "表格通用识别" }

/**
 * 类型的标题：首页列表里的名称，计数类型的名称，没有的用类型码
 */
fun typeTitleFor(context: Context, type: String): String {
    // The lists are searched in this order, so an entry in homeItems takes precedence over a later
    // entry with the same type.
    val item = (OcrHomeConfig.homeItems + OcrHomeConfig.imageRecogItems + OcrHomeConfig.allItems).firstOrNull { it.type == type }
    // indexOf gives -1 for an unknown code and getOrNull(-1) gives null. typeCodes and titleResIds
    // must stay in the same order for the index to match.
    val count = CountTypeTable.titleResIds.getOrNull(CountTypeTable.typeCodes.indexOf(type))
    return when {
        item != null -> context.getString(item.titleRes)
        count != null -> context.getString(count)
        type == "tysb" -> context.getString(R.string.image_recognition_title)
        type == "wz" -> context.getString(R.string.title_wz)
        type == "pdf" -> context.getString(R.string.title_pdf)
        else -> type
    }
}
