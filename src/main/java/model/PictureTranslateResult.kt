package model

/**
 * 图片翻译结果：content 为逐行原文与译文，pasteImg 为贴好译文的图片（Base64）；文本翻译也存成这个样子
 */
class PictureTranslateResult(
    val from: String? = null,
    val to: String? = null,
    val content: List<TranslateLine>? = null,
    val sumSrc: String? = null,
    val sumDst: String? = null,
    val pasteImg: String? = null
)
