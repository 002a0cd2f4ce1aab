/*
 * Holds fixed home-screen configuration in one companion object: the brand color, banner
 * drawables, item lists for the OCR, image-recognition, all-in-one and scan sections, and lists of
 * type keys, language codes and vehicle field labels. Each OcrHomeItem pairs a string resource, a
 * drawable and a type key, and allItems also passes a description resource. The type-key lists
 * group keys by category: every key in imageRecogItems also appears in imageRecogTypes, which adds
 * "tysb", while "sxsb" and "OCR_MULTI" from homeItems belong to docTypes. All members are vals
 * holding read-only lists or values.
 */
package com.tools.app.common

import android.graphics.Color
import com.bjhytc.ai.flower.R
import com.tools.app.entity.OcrHomeItem
import com.tools.app.entity.ScanItem

/**
 * OCR首页的配置类，主要包含了一些默认配置
 */
class OcrHomeConfig {
    /**
     * All values are built when the companion is first accessed, so the color is parsed then.
     * Sizes: homeItems 17, imageRecogItems 7, allItems 10, scanItems 12, languageCodes 21 with
     * "auto" first, imageRecogTypes 8, ocrTypes 14, docTypes 4. In allItems, "MEASURE" and
     * "SCAN_COUNT" appear in none of the type lists here. scanItems passes arguments positionally,
     * so shorter entries rely on ScanItem's defaults for the rest; only the second entry supplies
     * two image file names. OCR_TABLE is both a homeItems key and an ocrTypes member.
     */
    companion object {
        /**
         * 主题色
         */
        val brandColor: Int = Color.parseColor("#2E76FE")

        //banner的资源
        private val bannerImages = listOf(
            R.drawable.img_banner1,
            R.drawable.img_banner2,
            R.drawable.img_banner3
        )

        /**
         * Returns the private bannerImages list itself, in the order img_banner1, img_banner2,
         * img_banner3; as a read-only List it cannot be changed through this getter, so changing
         * the banners means editing bannerImages.
         */
        fun getBanners() = bannerImages

        /**
         * OCR识别的组件和菜单
         */
        val homeItems = listOf(
            OcrHomeItem(R.string.title_more_0, R.drawable.ic_ocr_more0, "pzfy"),
            OcrHomeItem(R.string.title_more_1, R.drawable.ic_ocr_more1, "tp_pdf"),
            OcrHomeItem(R.string.title_more_multi, R.drawable.ic_ocr_more_multi, "OCR_MULTI"),
            OcrHomeItem(R.string.title_more_4, R.drawable.ic_ocr_more4, "bgwd"),
            OcrHomeItem(R.string.title_more_5, R.drawable.ic_ocr_more5, OCR_TABLE),
            OcrHomeItem(R.string.title_more_6, R.drawable.ic_ocr_more6, "sxsb"),
            OcrHomeItem(R.string.title_more_7, R.drawable.ic_ocr_more7, "sfzsb"),
            OcrHomeItem(R.string.title_more_8, R.drawable.ic_ocr_more8, "ewm"),
            OcrHomeItem(R.string.title_more_9, R.drawable.ic_ocr_more9, "yhk"),
            OcrHomeItem(R.string.title_more_10, R.drawable.ic_ocr_more10, "xsz"),
            OcrHomeItem(R.string.title_more_11, R.drawable.ic_ocr_more11, "cp"),
            OcrHomeItem(R.string.title_more_12, R.drawable.ic_ocr_more12, "yz"),
            OcrHomeItem(R.string.title_more_13, R.drawable.ic_ocr_more13, "sz"),
            OcrHomeItem(R.string.title_more_15, R.drawable.ic_ocr_more15, "cwpj"),
            OcrHomeItem(R.string.title_more_16, R.drawable.ic_ocr_more16, "wltp"),
            OcrHomeItem(R.string.title_more_17, R.drawable.ic_ocr_more17, "ylfp"),
            OcrHomeItem(R.string.title_more_18, R.drawable.ic_ocr_more18, "fymx")
        )


        /**
         * 以图识图
         */
        val imageRecogItems = listOf(
            OcrHomeItem(R.string.title_image_recog_more_1, R.drawable.ic_image_more1, "dwsb"),
            OcrHomeItem(R.string.title_image_recog_more_2, R.drawable.ic_image_more2, "zwsb"),
            OcrHomeItem(R.string.title_image_recog_more_3, R.drawable.ic_image_more3, "gssb"),
            OcrHomeItem(R.string.title_image_recog_more_4, R.drawable.ic_image_more4, "cpsb"),
            OcrHomeItem(R.string.title_image_recog_more_5, R.drawable.ic_image_more5, "hjsb"),
            OcrHomeItem(R.string.title_image_recog_more_6, R.drawable.ic_image_more6, "hbsb"),
            OcrHomeItem(R.string.title_image_recog_more_7, R.drawable.ic_image_more7, "dbsb"),
        )

        /**
         * 首页-全能识别
         */
        val allItems = listOf(
            OcrHomeItem(R.string.ocr_ar_title, R.drawable.ic_all_ar, "MEASURE",R.string.ocr_ar_desc),
            OcrHomeItem(R.string.ocr_count_title, R.drawable.ic_all_count, "SCAN_COUNT",R.string.ocr_count_desc),
            OcrHomeItem(R.string.title_more_0, R.drawable.ic_all_trans, "pzfy",R.string.ocr_all_subtitle_trans),
            OcrHomeItem(R.string.title_image_recog_more_1, R.drawable.ic_all_animal, "dwsb",R.string.ocr_all_subtitle_animal),
            OcrHomeItem(R.string.title_image_recog_more_2, R.drawable.ic_all_plants, "zwsb",R.string.ocr_all_subtitle_plants),
            OcrHomeItem(R.string.title_image_recog_more_3, R.drawable.ic_all_fruits, "gssb",R.string.ocr_all_subtitle_fruits),
            OcrHomeItem(R.string.title_image_recog_more_4, R.drawable.ic_all_dish, "cpsb",R.string.ocr_all_subtitle_dish),
            OcrHomeItem(R.string.title_image_recog_more_5, R.drawable.ic_all_wine, "hjsb",R.string.ocr_all_subtitle_wine),
            OcrHomeItem(R.string.title_image_recog_more_6, R.drawable.ic_all_currency, "hbsb",R.string.ocr_all_subtitle_currency),
            OcrHomeItem(R.string.title_image_recog_more_7, R.drawable.ic_all_landmark, "dbsb",R.string.ocr_all_subtitle_landmark),
        )
        /**
         * 支持的语言代码
         */
        val languageCodes = listOf(
            "auto", "en", "zh", "jp", "kor",
            "pt", "fra", "de", "it", "spa",
            "ru", "nl", "may", "dan", "swe",
            "id", "pl", "rom", "tr", "el",
            "hu"
        )

        /**
         * 首页-扫描及配置
         */
        val scanItems = listOf(
            ScanItem("", R.drawable.ic_scan_idcard_1, R.string.scan_1_1, 856, 540, 32),
            ScanItem(
                "",
                R.drawable.ic_scan_idcard,
                R.string.scan_1,
                856,
                540,
                32,
                2,
                false,
                "img_idcard_front.png",
                "img_idcard_back.png"
            ),

            ScanItem("", R.drawable.ic_scan_bankcard, R.string.scan_2, 856, 590, 32),
            ScanItem("", R.drawable.ic_scan_household_register, R.string.scan_3, 1430, 1050, 0, 2),
            ScanItem("", R.drawable.ic_scan_passport, R.string.scan_4, 880, 1250),
            ScanItem("", R.drawable.ic_scan_driving_license, R.string.scan_5, 950, 650, 0, 2),
            ScanItem("", R.drawable.ic_scan_vehicle_license, R.string.scan_6, 880, 600, 0, 2),
            ScanItem("", R.drawable.ic_scan_house, R.string.scan_7, 2897, 2079, 0, 1, false),
            ScanItem("", R.drawable.ic_scan_business_license, R.string.scan_8, 2940, 2079, 0, 1, false),
            ScanItem(
                "",
                R.drawable.ic_scan_gradiuation_certificate,
                R.string.scan_9,
                2350,
                1650,
                0,
                1,
                false
            ),
            ScanItem(
                "",
                R.drawable.ic_scan_degree_certificate,
                R.string.scan_10,
                2350,
                1650,
                0,
                1,
                false
            ),

            ScanItem("", R.drawable.ic_scan_common, R.string.scan_0, 2100, 2970)
        )

        /**
         * 图片识别的类型
         */
        val imageRecogTypes = listOf("tysb", "dwsb", "zwsb", "gssb", "cpsb", "hjsb", "hbsb", "dbsb")

        /**
         * OCR识别的类型
         */
        val ocrTypes = listOf(
            DOC_CONVERT,
            "bgwd",
            OCR_TABLE,
            "sfzsb",
            "ewm",
            "yhk",
            "xsz",
            "cp",
            "yz",
            "sz",
            "wltp",
            "cwpj",
            "ylfp",
            "fymx"
        )

        /**
         * 文档识别的类型
         */
        val docTypes = listOf("wz", "pdf", "sxsb", "OCR_MULTI")

        /**
         * 行驶证识别的字段
         */
        val vehicleFields = listOf(
            "车辆识别代号", "住址", "发证单位", "车辆类型", "品牌型号", "发证日期", "所有人",
            "号牌号码", "使用性质", "发动机号码", "注册日期"
        )
    }
}
