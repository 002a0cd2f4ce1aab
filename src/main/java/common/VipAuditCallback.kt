/*
 * Pins ApiCallback's parse type to ApiResponse<AuditResult> through an anonymous TypeToken, which
 * keeps the generic argument at runtime; callers pass only the continuation.
 */
package common

import audit.AuditResult
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation

class VipAuditCallback(continuation: CancellableContinuation<AuditResult?>) :
    ApiCallback<AuditResult>(continuation, object : TypeToken<ApiResponse<AuditResult>>() {}.type)
