package com.prirato.sdk.core.scene;

import android.app.Activity;

/**
 * Stand-in for the PriraTo SDK's native scene (ads, not rebuilt): a load that brings new info
 * tells the registered NativeInfoUpdateCallback; showing it reports it shown.
 */
public class NativeScene extends BaseScene {
  private NativeInfo nativeInfo;
  private NativeInfoUpdateCallback updateCallback;

  /** What the game reads of a loaded native ad; nothing here is read yet. */
  public static class NativeInfo {
  }

  public NativeScene(Activity activity, String sceneId) {
    super(activity, sceneId);
  }

  public void registerNativeInfoUpdateCallback(NativeInfoUpdateCallback callback) {
    updateCallback = callback;
  }

  @Override
  void loaded() {
    if (nativeInfo == null) {
      nativeInfo = new NativeInfo();
      updateCallback.onUpdate();
    }
  }

  public NativeInfo getNativeInfo() {
    return nativeInfo;
  }

  public void reportSceneShown() {
    listener.onShown();
  }

  public void showScene() {
    listener.onShown();
  }
}
