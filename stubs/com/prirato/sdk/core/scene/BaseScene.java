package com.prirato.sdk.core.scene;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirato.sdk.PriraTo;
import com.prirato.sdk.PriraToError;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.adapter.SceneAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PriraTo SDK's scene base (ads, not rebuilt). A load goes through the ad
 * adapter; a scene with a container draws one placeholder into it, a solid block of the scene's
 * colour with its word. A view scene without a container is an invalid request.
 */
public abstract class BaseScene {
  protected final Activity activity;
  protected final ViewGroup container;
  protected SceneListener listener;
  private final String sceneId;
  private final String word;
  private final int color;
  private final SceneAdapter adapter;

  BaseScene(Activity activity, String sceneId) {
    this(activity, sceneId, null, null, 0);
  }

  /** A view scene, drawn into the container as a block of the given colour with the word. */
  BaseScene(Activity activity, String sceneId, ViewGroup container, String word, int color) {
    this.activity = activity;
    this.sceneId = sceneId;
    this.container = container;
    this.word = word;
    this.color = color;
    this.adapter = new SceneAdapter(sceneId);
  }

  public void setSceneListener(SceneListener sceneListener) {
    listener = sceneListener;
  }

  public void load() {
    adapter.load(word == null || container != null, new SceneAdapter.LoadListener() {
      @Override
      public void onLoaded() {
        reportLoad("success");
        loaded();
        listener.onLoaded();
        if (word != null) {
          drawPlaceholder();
          listener.onRenderSuccess();
        }
      }

      @Override
      public void onFailed(AdError error) {
        reportLoad(error.getMessage());
        listener.onLoadFailed(new PriraToError(error.getCode(), error.getMessage()));
      }
    });
  }

  /** Called on each answered load, before the listener hears of it. */
  void loaded() {
  }

  public boolean isReady() {
    return adapter.isReady();
  }

  public void destroy() {
    adapter.markInvalid();
    if (container != null) {
      container.removeAllViews();
    }
  }

  private void reportLoad(String result) {
    Map<String, Object> event = new HashMap<>();
    event.put("scene_id", sceneId);
    event.put("result", result);
    PriraTo.eventCallback().onEvent("scene_load", event);
  }

  private void drawPlaceholder() {
    TextView placeholder = new TextView(activity);
    placeholder.setText(word);
    placeholder.setTextColor(Color.WHITE);
    placeholder.setBackgroundColor(color);
    placeholder.setGravity(Gravity.CENTER);
    placeholder.setMinHeight(120);
    container.removeAllViews();
    container.addView(placeholder, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }
}
