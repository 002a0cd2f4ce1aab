/*
 * Binds ApiCallback to a continuation that awaits the sku list, with the type token for
 * ApiResponse<List<Sku>>.
 */
package support

import com.google.gson.reflect.TypeToken
import common.ApiCallback
import common.ApiResponse
import kotlinx.coroutines.CancellableContinuation
import membership.Sku

class SkuListCallback(continuation: CancellableContinuation<List<Sku>?>) :
    ApiCallback<List<Sku>>(continuation, object : TypeToken<ApiResponse<List<Sku>>>() {}.type)
