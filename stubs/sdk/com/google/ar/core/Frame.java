// Stand-in for ARCore's com.google.ar.core.Frame (not served). There is no camera on the JVM: the stand-in device
// looks at a flat surface one metre ahead, on which 1000 screen pixels span one metre.
package com.google.ar.core;

import java.util.Collections;
import java.util.List;

public class Frame {
  /**
   * Always one hit here; ARCore returns an empty list when the tap meets nothing tracked.
   */
  public List<HitResult> hitTest(float x, float y) {
    return Collections.singletonList(new HitResult(new Pose(new float[] {x / 1000f, -y / 1000f, -1f})));
  }
}
