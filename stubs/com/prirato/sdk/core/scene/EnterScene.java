package com.prirato.sdk.core.scene;

import android.app.Activity;

/** Stand-in for the PriraTo SDK's enter scene (ads, not rebuilt): showing it reports it shown. */
public class EnterScene extends BaseScene {
  public EnterScene(Activity activity, String sceneId) {
    super(activity, sceneId);
  }

  public void showScene() {
    listener.onShown();
  }
}
