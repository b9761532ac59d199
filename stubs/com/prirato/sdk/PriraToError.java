package com.prirato.sdk;

/** Stand-in for the PriraTo SDK's error (sign-in, ads and stage service, not rebuilt). */
public class PriraToError {
  private final int code;
  private final String message;

  public PriraToError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getMessage() {
    return code + ": " + message;
  }
}
