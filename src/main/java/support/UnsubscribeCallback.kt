/*
 * Binds ApiCallback to a continuation that awaits the unsubscribe result, with the type token for
 * ApiResponse<UnsubscribeResult>, since generics are erased.
 */
package support

import com.google.gson.reflect.TypeToken
import common.ApiCallback
import common.ApiResponse
import kotlinx.coroutines.CancellableContinuation
import response.UnsubscribeResult

class UnsubscribeCallback(continuation: CancellableContinuation<UnsubscribeResult?>) :
    ApiCallback<UnsubscribeResult>(continuation, object : TypeToken<ApiResponse<UnsubscribeResult>>() {}.type)
