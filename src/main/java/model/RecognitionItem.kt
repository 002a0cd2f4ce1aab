package model

/**
 * 多主体检测的一个主体，计数只用到个数
 */
class RecognitionItem
