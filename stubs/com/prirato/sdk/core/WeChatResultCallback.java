package com.prirato.sdk.core;

/** Stand-in for the game's answer to a WeChat binding request (sign-in service, not rebuilt). */
public interface WeChatResultCallback {
  void onResult(boolean success, String msg);
}
