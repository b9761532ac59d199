package com.prirato.sdk.core.scene;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the PriraTo SDK's tab scene (ads, not rebuilt): a green block that plays once
 * loaded; pausing stops it (hidden) and resuming plays it again.
 */
public class TabScene extends BaseScene {
  private boolean playing;

  public TabScene(Activity activity, String sceneId, FrameLayout container) {
    super(activity, sceneId, container, "Tab", 0xFF2E7D32);
  }

  /** Loads first when not ready; plays once loaded. */
  public void play() {
    playing = true;
    if (isReady()) {
      loaded();
    } else {
      load();
    }
  }

  @Override
  void loaded() {
    if (playing) {
      setPlaceholderVisibility(View.VISIBLE);
      listener.onShown();
    }
  }

  public void onPause() {
    setPlaceholderVisibility(View.INVISIBLE);
  }

  public void onResume() {
    if (playing) {
      setPlaceholderVisibility(View.VISIBLE);
    }
  }

  private void setPlaceholderVisibility(int visibility) {
    for (int i = 0; i < container.getChildCount(); i++) {
      container.getChildAt(i).setVisibility(visibility);
    }
  }
}
