package com.prirato.sdk.core.scene;

import com.prirato.sdk.PriraToError;

/** Stand-in for the PriraTo SDK's scene listener (ads, not rebuilt). */
public interface SceneListener {
  void onLoaded();

  void onLoadFailed(PriraToError error);

  void onRenderSuccess();

  void onRenderFailed(PriraToError error);

  void onShown();

  void onClick();

  void onClose();
}
