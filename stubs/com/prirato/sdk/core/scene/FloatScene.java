package com.prirato.sdk.core.scene;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the PriraTo SDK's float scene (ads, not rebuilt): a purple block. */
public class FloatScene extends BaseScene {
  public FloatScene(Activity activity, String sceneId, FrameLayout container) {
    super(activity, sceneId, container, "Float", 0xFF6A1B9A);
  }
}
