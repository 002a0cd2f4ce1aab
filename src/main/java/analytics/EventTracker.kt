/*
 * Hands each event string to FunReportSdk unchanged, with no checks.
 */
package analytics

import com.`fun`.report.sdk.FunReportSdk

/**
 * 埋点，经由上报 SDK 发出
 */
object EventTracker {
    fun track(event: String) {
        FunReportSdk.b().f(event)
    }
}
