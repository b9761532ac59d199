package com.tornerel.ads.core.api.listener;

/**
 * Stand-in for the ad SDK's load error (ads, not rebuilt). Codes as AdapterStatus reads them: 1 an
 * invalid request, 3 no fill, any other an error.
 */
public class AdError {
  private final int code;
  private final String message;

  public AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
