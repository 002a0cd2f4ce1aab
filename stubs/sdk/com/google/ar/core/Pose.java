// Stand-in for ARCore's com.google.ar.core.Pose (not served): a position in the scene, in metres.
package com.google.ar.core;

public class Pose {
  private final float x;
  private final float y;
  private final float z;

  /**
   * Takes only a translation; ARCore's constructor also takes a rotation quaternion.
   */
  public Pose(float[] translation) {
    x = translation[0];
    y = translation[1];
    z = translation[2];
  }

  public float tx() {
    return x;
  }

  public float ty() {
    return y;
  }

  public float tz() {
    return z;
  }
}
