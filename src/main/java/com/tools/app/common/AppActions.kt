/*
 * Top-level helpers that screens call for the clipboard, document links, naming dialogs, opening
 * and sharing files, camera and gallery intents, account reset, and duration and language
 * formatting. Several launches are wrapped in runCatching, so a missing handler fails quietly.
 * Several also add FLAG_ACTIVITY_NEW_TASK so they work from a non-activity context.
 * openUserAgreement, openPrivacyPolicy and openMenu all end in openDocument.
 */
package com.tools.app.common

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bjhytc.ai.flower.R
import com.tools.app.base.AppPrefs
import com.tools.app.ui.SplashActivity
import com.tools.pay.PaySdk
import java.io.File

fun Context.copyText(text: CharSequence, label: String = "") {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    showToastRes(R.string.copied)
}

/**
 * 打开协议文档；键与 SdkConfig.onCustomClick 收到的相同（user_agreement、privacy、vip_terms、vip_subscribe）
 */
fun Context.openDocument(key: String) {
    // The URL is the doc_url string with the key appended. NEW_TASK lets App call this with an
    // Application context, and a failed launch is swallowed.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.doc_url) + key))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { startActivity(intent) }
}

/**
 * 输入名称（新建文件夹、重命名），确定且不为空时回调
 */
fun Context.askName(title: String, name: String = "", block: (String) -> Unit) {
    // The field is prefilled with name. The confirmed text is trimmed, and an empty result skips
    // block, as Cancel does.
    val input = EditText(this).apply { setText(name) }
    AlertDialog.Builder(this)
        .setTitle(title)
        .setView(input)
        .setPositiveButton(R.string.common_confirm) { _, _ ->
            input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(block)
        }
        .setNegativeButton(R.string.common_cancel, null)
        .show()
}

/**
 * 用其他应用打开文件（缓存或导出目录里的）
 */
fun openFile(context: Context, file: File) {
    runCatching {
        // The authority is packageName plus .fileprovider, so the provider must be declared under
        // it; a file outside its configured paths makes this throw, which runCatching absorbs.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * 用系统相机拍照，照片写进返回的缓存文件；没有相机时提示并返回 null
 */
fun Activity.startCapture(requestCode: Int): File? {
    // Returns null both when no camera exists and when the intent cannot start. Otherwise the
    // caller must keep the returned file to read the photo when the result with requestCode comes
    // back.
    if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
        showToastRes(R.string.camera_unavailable)
        return null
    }
    // A millisecond timestamp gives each capture its own file under cacheDir.
    val file = File(cacheDir, "capture_${System.currentTimeMillis()}.jpg")
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    // The write grant lets the camera app write through the FileProvider URI.
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    return runCatching { startActivityForResult(intent, requestCode); file }
        .onFailure { showToastRes(R.string.camera_unavailable) }.getOrNull()
}

/**
 * 从相册选图
 */
fun Activity.pickImages(requestCode: Int, multiple: Boolean) {
    val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
    // If GET_CONTENT cannot start, ACTION_PICK on the external images collection is tried instead;
    // that fallback does not carry the multiple flag.
    runCatching { startActivityForResult(intent, requestCode) }
        .onFailure { startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode) }
}

/**
 * 相册选中的图片复制到缓存，返回读到的那些
 */
fun copyPickedImages(context: Context, data: Intent?): List<String> {
    val clip = data?.clipData
    // Multi-select results arrive in clipData and take priority. Otherwise the single data URI is
    // used, and a null intent gives an empty list.
    val uris = if (clip != null) List(clip.itemCount) { clip.getItemAt(it).uri } else listOfNotNull(data?.data)
    return uris.mapNotNull { uri ->
        runCatching {
            // nanoTime keeps the names of files copied in one loop distinct; every copy gets .jpg
            // whatever the source type.
            val file = File(context.cacheDir, "pick_${System.nanoTime()}.jpg")
            // A null stream trips the !! check and, like any IO error, drops only that image, so
            // the list can be shorter than the selection.
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }.getOrNull()
    }
}

fun shareText(context: Context, text: String, title: String = "") {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
    // The title serves as both the shared subject and the chooser title.
    context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Context.openUserAgreement() = openDocument("user_agreement")

fun Context.openPrivacyPolicy() = openDocument("privacy")

/**
 * 更多设置：协议与隐私
 */
fun Context.openMenu() {
    AlertDialog.Builder(this)
        .setItems(arrayOf(getString(R.string.pay_sdk_user_agreement), getString(R.string.pay_sdk_privacy_policy))) { _, which ->
            if (which == 0) openUserAgreement() else openPrivacyPolicy()
        }.show()
}

/**
 * 注销：清除本地账号数据，回到启动页重新同意隐私政策
 */
fun Context.unregisterAccount() {
    AppPrefs.clearAll()
    // Resetting payState also clears the in-memory pay status. NEW_TASK with CLEAR_TASK then
    // removes the task's existing activities so the app starts over at SplashActivity.
    PaySdk.payState.value = null
    showToastRes(R.string.unregister_done)
    val intent = Intent(this, SplashActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}

/**
 * 协议链接，点击交给 PaySdk 配置的 onCustomClick
 */
class LinkSpan(private val key: String) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The link colour is colorPrimary, resolved from PaySdk.context rather than from the
        // widget's context.
        ds.color = ContextCompat.getColor(PaySdk.context, R.color.colorPrimary)
    }

    override fun onClick(widget: View) {
        // Passes the key to the SDK's onCustomClick; when none is set, the click does nothing.
        PaySdk.payConfig.onCustomClick?.invoke(key)
    }
}

// 审核渠道默认不勾选协议
fun isAgreementCheckedByDefault() = isExcludedChannel()

/**
 * [天, 时, 分, 秒]
 */
fun Long.splitDuration(): List<Long> {
    // Milliseconds are truncated to whole seconds and days are unbounded. For example, 90061000
    // gives 90061 seconds, which is [1, 1, 1, 1].
    val seconds = this / 1000
    return listOf(seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60)
}

/**
 * Pads to at least two digits: 5 gives 05, while 123 stays 123.
 */
fun Long.formatTime(): String = String.format("%02d", this)

/**
 * Maps language codes, including auto, to their Chinese display names.
 */
private val languageNames = mapOf(
    "auto" to "自动检测", "en" to "英语", "zh" to "中文", "jp" to "日语", "kor" to "韩语",
    "pt" to "葡萄牙语", "fra" to "法语", "de" to "德语", "it" to "意大利语", "spa" to "西班牙语",
    "ru" to "俄语", "nl" to "荷兰语", "may" to "马来语", "dan" to "丹麦语", "swe" to "瑞典语",
    "id" to "印尼语", "pl" to "波兰语", "rom" to "罗马尼亚语", "tr" to "土耳其语", "el" to "希腊语",
    "hu" to "匈牙利语"
)

/**
 * An unknown code is returned unchanged, so xx stays xx.
 */
fun langDisplayName(code: String): String = languageNames[code] ?: code
