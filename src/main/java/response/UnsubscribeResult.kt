/*
 * Wraps the unsubscribe response; Result keeps its raw fields private and exposes only success and
 * the sub code.
 */
package response

/**
 * 解约结果，result 为支付宝解约接口的返回码
 */
class UnsubscribeResult(val result: Result? = null) {
    class Result(private val code: String? = null, private val subCode: String? = null) {
        // 10000 为支付宝接口调用成功
        fun isSuccess() = code == "10000"
        fun subCode() = subCode
    }
}
