/*
 * Binds ApiCallback to a continuation that awaits subscription info, with the type token for
 * ApiResponse<SubscribeInfo>.
 */
package support

import com.google.gson.reflect.TypeToken
import common.ApiCallback
import common.ApiResponse
import kotlinx.coroutines.CancellableContinuation
import membership.SubscribeInfo

class SubscribeInfoCallback(continuation: CancellableContinuation<SubscribeInfo?>) :
    ApiCallback<SubscribeInfo>(continuation, object : TypeToken<ApiResponse<SubscribeInfo>>() {}.type)
