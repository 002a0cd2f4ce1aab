// Stand-in for ARCore's com.google.ar.core.ArCoreApk (not served): the JVM has no AR, so the device is not capable
// unless a test sets deviceCapable.
package com.google.ar.core;

import android.content.Context;

public class ArCoreApk {
  public enum Availability { UNSUPPORTED_DEVICE_NOT_CAPABLE, SUPPORTED_INSTALLED }

  /** Set by a test to run as a device with ARCore installed. */
  public static boolean deviceCapable;

  private static final ArCoreApk instance = new ArCoreApk();

  public static ArCoreApk getInstance() {
    return instance;
  }

  /**
   * Answers at once; ARCore may first give UNKNOWN_CHECKING, which this enum lacks.
   */
  public Availability checkAvailability(Context context) {
    return deviceCapable ? Availability.SUPPORTED_INSTALLED : Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
  }
}
