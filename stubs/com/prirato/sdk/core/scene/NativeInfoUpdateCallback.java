package com.prirato.sdk.core.scene;

/** Stand-in for the PriraTo SDK's native info listener (ads, not rebuilt). */
public interface NativeInfoUpdateCallback {
  void onUpdate();
}
