// Stand-in for the maker's report SDK (com.fun.report.sdk.FunReportSdk, not served): writes the reported events to
// the log.
package com.fun.report.sdk;

import android.util.Log;

public class FunReportSdk {
  private static final FunReportSdk instance = new FunReportSdk();

  public static FunReportSdk b() {
    return instance;
  }

  /** Reports one event. */
  public void f(String event) {
    Log.i("FunReportSdk", event);
  }

  /** Called before the session is set up (once the permissions are granted). */
  public void g() {
    f("session_before");
  }

  /** Called after the session is set up. */
  public void a() {
    f("session_after");
  }

  /** Whether the report side marks this user as paid or reported: nobody is, here. */
  public boolean e() {
    return false;
  }
}
