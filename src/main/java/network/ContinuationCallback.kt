/*
 * Binds ApiCallback to a continuation that awaits a User, passing the ApiResponse<User> type token
 * that runtime erasure of generics would otherwise lose.
 */
package network

import com.google.gson.reflect.TypeToken
import common.ApiCallback
import common.ApiResponse
import kotlinx.coroutines.CancellableContinuation
import membership.User

class ContinuationCallback(continuation: CancellableContinuation<User?>) :
    ApiCallback<User>(continuation, object : TypeToken<ApiResponse<User>>() {}.type)
