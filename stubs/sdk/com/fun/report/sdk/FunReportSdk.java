// Stand-in for the maker's report SDK (com.fun.report.sdk.FunReportSdk, not served): keeps the reported events in memory
// and writes them to the log.
package com.fun.report.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunReportSdk {
  private static final FunReportSdk instance = new FunReportSdk();

  /** Every event reported so far, in order. */
  public final List<String> events = Collections.synchronizedList(new ArrayList<>());

  public static FunReportSdk b() {
    return instance;
  }

  /** Reports one event. */
  public void f(String event) {
    events.add(event);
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
