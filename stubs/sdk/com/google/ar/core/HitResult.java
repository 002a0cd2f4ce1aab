// Stand-in for ARCore's com.google.ar.core.HitResult (not served): where a tap meets the scene.
package com.google.ar.core;

public class HitResult {
  private final Pose pose;

  HitResult(Pose pose) {
    this.pose = pose;
  }

  public Anchor createAnchor() {
    return new Anchor(pose);
  }
}
