package com.prirato.sdk.core.scene;

/** Stand-in for the PriraTo SDK's dialog button callback (ads, not rebuilt). */
public interface DialogEnterCallback {
  void login();

  void cancel();
}
