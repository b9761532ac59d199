package com.prirato.sdk.mission;

/** Stand-in for the PriraTo SDK's stage call result (stage service, not rebuilt). */
public interface ResultCallback<T> {
  void onSuccess(T response);

  void onFailed(int code, String reason);
}
