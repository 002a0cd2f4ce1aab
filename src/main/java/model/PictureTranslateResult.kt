package model

/**
 * 图片翻译结果
 */
class PictureTranslateResult
