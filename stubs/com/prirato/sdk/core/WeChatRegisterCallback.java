package com.prirato.sdk.core;

/**
 * Stand-in for the PriraTo SDK's request to the game to bind WeChat (sign-in service, not rebuilt).
 */
public interface WeChatRegisterCallback {
  void registerWeChat(WeChatResultCallback callback);
}
