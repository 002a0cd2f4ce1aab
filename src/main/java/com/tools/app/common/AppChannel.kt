/*
 * Decides channel-dependent behavior (WeChat login on vivo, ad hiding, trial prompts) by combining
 * a fixed channel-name comparison with isPaidOrReported, and maps home tab positions to fragments,
 * order indexes, icons and titles. The channel predicates feed the combined checks, and most of
 * those combined checks give way once isPaidOrReported is true. The tab helpers each index a fixed
 * four-entry list, so callers must pass positions 0 to 3.
 */
package com.tools.app.common

import android.content.Context
import com.bjhytc.ai.flower.R
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.appContext
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseFragment
import com.tools.app.ui.DocumentFragment
import com.tools.app.ui.MeFragment
import com.tools.app.ui.OcrAllFragment
import com.tools.app.ui.TextRecogFragment
import com.tools.app.utils.Logger
import com.tools.pay.PaySdk

fun isXiaomiChannel() = "qq" == "xiaomi"

fun isHuaweiChannel() = "qq" == "huawei"

fun isVivoChannel() = "qq" == "vivo"

fun isKsChannel() = "qq" == "ks"

/**
 * Login is demanded only while isPaidOrReported is false and no WeChat avatar or name is stored.
 */
fun isVivoNeedsLogin() = isVivoChannel() && !isPaidOrReported() && !WxLoginHelper.hasUserInfo()

/**
 * Example: on the ks channel with isPaidOrReported false, the first clause is false, so ads stay
 * visible; on xiaomi or vivo both clauses hold.
 */
fun shouldHideAds() = (!isKsChannel() || isPaidOrReported()) && (!isHuaweiChannel() || isPaidOrReported())

fun isPaidOrReported() = AppPrefs.forceToIbu
        || FunReportSdk.b().e()

fun isHuaweiOrXiaomi() = isHuaweiChannel() || isXiaomiChannel()

// true for channels other than xiaomi, huawei and vivo, or when paid/reported
fun isExcludedChannel(): Boolean {
    val isUserVerification = isXiaomiChannel() || isHuaweiChannel() || isVivoChannel()
    return !isUserVerification || isPaidOrReported()
}

fun Context.isTabInConfig(type: String): Boolean {
    val tabStr = resources.getStringArray(R.array.recognize_all_tab2_config)
    return tabStr.contains(type)
}

fun getMainTabDrawable() = R.array.recognize_all_home_tab_drawable

fun getMainTabText() = R.array.recognize_all_home_tab_txt

fun canShowTrialPrompt(): Boolean {
    val count: Int = AppPrefs.ocrTryCount
    Logger.e("tried $count times")
    //只有华为和小米需要有试用提示入口 ,试用次数限制2次
    return isHuaweiOrXiaomi() && !isPaidOrReported() && count < 2 && !PaySdk.isSubscribed()
}

//根据位置 获取fragment
fun createFragment(position: Int): BaseFragment {
    // Any position outside 0 to 3 reaches the else branch and throws IllegalArgumentException.
    return when (position) {
        0 -> OcrAllFragment()
        1 -> TextRecogFragment()
        2 -> DocumentFragment()
        3 -> MeFragment()
        else -> throw IllegalArgumentException()
    }
}

fun getTabOrder(position: Int): Int {
    // Maps a position to another index, e.g. 0 gives 2 and 3 gives 3; positions outside 0..3 throw
    // IndexOutOfBoundsException.
    return listOf(2, 0, 1, 3)[position]
}

fun getTabDrawable(position: Int): Int {
    val drawables = listOf(
        R.drawable.pay_sdk_vip_plants,
        R.drawable.pay_sdk_vip_animal,
        R.drawable.pay_sdk_vip_recognize,
        R.drawable.pay_sdk_vip_1
    )
    return drawables[position]
}

fun getTabTitle(position: Int): String {
    val titles =
        listOf(
            R.string.title_image_recog_more_2,
            R.string.title_image_recog_more_1,
            R.string.image_recognition_title,
            R.string.vip_privilege_detail1
        )
    return appContext.resources.getString(titles[position])
}

fun getTrialTag(): String {
    return appContext.resources.getString(R.string.recognize_all_trial_tag)
}
