// Stand-in for Sceneform's com.google.ar.sceneform.AnchorNode (not served): the scene node placed at an anchor.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;

public class AnchorNode {
  public AnchorNode(Anchor anchor) {
  }
}
