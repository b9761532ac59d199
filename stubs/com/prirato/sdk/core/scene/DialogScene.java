package com.prirato.sdk.core.scene;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the PriraTo SDK's dialog scene (ads, not rebuilt): a plain dialog whose buttons
 * call the DialogEnterCallback.
 */
public class DialogScene extends BaseScene {
  private DialogEnterCallback dialogCallback;

  public DialogScene(Activity activity, String sceneId) {
    super(activity, sceneId);
  }

  public void setDialogCallback(DialogEnterCallback callback) {
    dialogCallback = callback;
  }

  public void showDialog() {
    new AlertDialog.Builder(activity)
        .setTitle("Dialog")
        .setPositiveButton("登录", (dialog, which) -> dialogCallback.login())
        .setNegativeButton("取消", (dialog, which) -> dialogCallback.cancel())
        .show();
    listener.onShown();
  }
}
