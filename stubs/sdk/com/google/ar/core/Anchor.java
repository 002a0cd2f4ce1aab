// Stand-in for ARCore's com.google.ar.core.Anchor (not served): a fixed place in the AR scene.
package com.google.ar.core;

public class Anchor {
  private final Pose pose;

  Anchor(Pose pose) {
    this.pose = pose;
  }

  public Pose getPose() {
    return pose;
  }

  /**
   * Does nothing here; in ARCore a detached anchor stops being tracked.
   */
  public void detach() {
  }
}
