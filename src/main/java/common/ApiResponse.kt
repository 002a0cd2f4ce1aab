package common

/**
 * 服务端返回的外层结构，业务数据在 data 中
 */
class ApiResponse<T>(val data: T? = null)
