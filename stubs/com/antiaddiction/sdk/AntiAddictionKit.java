package com.antiaddiction.sdk;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Stand-in for the anti-addiction kit (real-name and play-time service, not rebuilt). Login is
 * answered 500, real-name verification 1015 as there is no real-name service here, and the time
 * played between resume and stop is added up: each stop after gusterTime seconds answers 1030.
 */
public class AntiAddictionKit {
  private static final FunctionConfig FUNCTION_CONFIG = new FunctionConfig();
  private static final CommonConfig COMMON_CONFIG = new CommonConfig();
  private static AntiAddictionCallback callback;
  private static long resumedAt = -1;
  private static long playedMillis;

  public interface AntiAddictionCallback {
    void onAntiAddictionResult(int code, String msg);
  }

  public static FunctionConfig getFunctionConfig() {
    return FUNCTION_CONFIG;
  }

  public static CommonConfig getCommonConfig() {
    return COMMON_CONFIG;
  }

  public static void init(Activity activity, AntiAddictionCallback antiAddictionCallback) {
    callback = antiAddictionCallback;
  }

  public static void login(String openId, int userType) {
    callback.onAntiAddictionResult(500, "login success: " + openId);
  }

  public static void openRealName() {
    callback.onAntiAddictionResult(1015, "no real-name service");
  }

  public static void onResume() {
    resumedAt = SystemClock.elapsedRealtime();
  }

  public static void onStop() {
    if (resumedAt >= 0) {
      playedMillis += SystemClock.elapsedRealtime() - resumedAt;
      resumedAt = -1;
    }
    if (playedMillis > COMMON_CONFIG.gusterTime * 1000L) {
      callback.onAntiAddictionResult(1030, "time limit");
    }
  }

  /**
   * Each switch here ignores its argument and returns the same config, so no feature is turned on
   * or off, unlike the real kit, which applies these switches.
   */
  public static class FunctionConfig {
    public FunctionConfig useSdkRealName(boolean use) { return this; }
    public FunctionConfig useSdkPaymentLimit(boolean use) { return this; }
    public FunctionConfig useSdkOnlineTimeLimit(boolean use) { return this; }
    public FunctionConfig showSwitchAccountButton(boolean show) { return this; }
  }

  /** Only gusterTime is used here; the other limits and the dialog colours are taken and ignored. */
  public static class CommonConfig {
    private int gusterTime;

    public CommonConfig gusterTime(int seconds) {
      gusterTime = seconds;
      return this;
    }

    public CommonConfig nightStrictStart(int seconds) { return this; }
    public CommonConfig nightStrictEnd(int seconds) { return this; }
    public CommonConfig childCommonTime(int seconds) { return this; }
    public CommonConfig childHolidayTime(int seconds) { return this; }
    public CommonConfig teenPayLimit(int cents) { return this; }
    public CommonConfig teenMonthPayLimit(int cents) { return this; }
    public CommonConfig youngPayLimit(int cents) { return this; }
    public CommonConfig youngMonthPayLimit(int cents) { return this; }
    public CommonConfig dialogBackground(String color) { return this; }
    public CommonConfig dialogContentTextColor(String color) { return this; }
    public CommonConfig dialogTitleTextColor(String color) { return this; }
    public CommonConfig dialogButtonBackground(String color) { return this; }
    public CommonConfig dialogButtonTextColor(String color) { return this; }
    public CommonConfig dialogEditTextColor(String color) { return this; }
    public CommonConfig popBackground(String color) { return this; }
    public CommonConfig popTextColor(String color) { return this; }
    public CommonConfig tipBackground(String color) { return this; }
    public CommonConfig tipTextColor(String color) { return this; }
  }
}
