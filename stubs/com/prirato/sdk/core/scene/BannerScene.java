package com.prirato.sdk.core.scene;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the PriraTo SDK's banner scene (ads, not rebuilt): a blue block. */
public class BannerScene extends BaseScene {
  public BannerScene(Activity activity, String sceneId, FrameLayout container) {
    super(activity, sceneId, container, "Banner", 0xFF1565C0);
  }
}
