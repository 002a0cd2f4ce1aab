package model

/**
 * 文本翻译结果
 */
class TranslateResult
