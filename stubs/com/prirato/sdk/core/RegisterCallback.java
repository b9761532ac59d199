package com.prirato.sdk.core;

/** Stand-in for the PriraTo SDK's account call result (sign-in service, not rebuilt). */
public interface RegisterCallback {
  void onSuccess(UserBean user);

  void onFailed(String msg);
}
