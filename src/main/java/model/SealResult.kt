package model

/**
 * 印章识别的一项结果
 */
class SealResult
