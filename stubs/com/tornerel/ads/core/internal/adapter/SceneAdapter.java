package com.tornerel.ads.core.internal.adapter;

import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.c.a.c;

/**
 * Stand-in for the ad SDK's adapter of one scene (ads, not rebuilt). It keeps the project's own
 * AdapterStatus and lets it decide: a load starts only when canLoad() allows it, and its answer
 * comes on a later turn of the main looper, as a network answer would.
 */
public class SceneAdapter {
  private final AdapterStatus status;

  public interface LoadListener {
    void onLoaded();

    void onFailed(AdError error);
  }

  public SceneAdapter(String sceneId) {
    // 10 s request time-out, ads expire after 30 min; back-off 10 s after an error, 30 s after no
    // fill, 60 s after an invalid request.
    status = new AdapterStatus(new c(sceneId, 10000, 1800000, 10000, 30000, 60000, false));
    status.setTag("AdapterStatus " + sceneId);
  }

  /** A request is invalid when the scene has nothing to draw into. */
  public void load(final boolean validRequest, final LoadListener listener) {
    if (status.isReadyAndUnexpired()) {
      listener.onLoaded();
      return;
    }
    if (!status.canLoad()) {
      if (!status.isLoading()) {
        listener.onFailed(new AdError(2, "too many requests, try again later"));
      }
      return;
    }
    status.startLoading();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (validRequest) {
        status.finishLoading();
        listener.onLoaded();
      } else {
        AdError error = new AdError(1, "invalid request: no container");
        status.onError(error);
        listener.onFailed(error);
      }
    });
  }

  public boolean isReady() {
    return status.isReadyAndUnexpired();
  }

  public void markInvalid() {
    status.markInvalid();
  }
}
