// Stand-in for ARCore's com.google.ar.core.Session (not served): the AR session of the stand-in device. As on a
// device, update() refuses a session that is not resumed (ARCore's SessionPausedException is an IllegalStateException).
package com.google.ar.core;

import android.content.Context;

public class Session {
  private final Frame frame = new Frame();
  private boolean resumed;

  public Session(Context context) {
  }

  public void resume() {
    resumed = true;
  }

  public void pause() {
    resumed = false;
  }

  public Frame update() {
    if (!resumed) {
      throw new IllegalStateException("session not resumed");
    }
    return frame;
  }

  /**
   * Does nothing here, unlike ARCore, which releases the session's native resources.
   */
  public void close() {
  }
}
