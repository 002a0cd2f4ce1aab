// Stand-in for ARCore's com.google.ar.core.Session (not served): the AR session of the stand-in device.
package com.google.ar.core;

import android.content.Context;

public class Session {
  private final Frame frame = new Frame();

  public Session(Context context) {
  }

  public Frame update() {
    return frame;
  }

  public void close() {
  }
}
