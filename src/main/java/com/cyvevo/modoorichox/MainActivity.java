/*
 * Unity host activity that starts the PriraTo and Modoo bridge, then configures and starts the
 * anti-addiction kit, and passes resume and stop on to that kit. Kit results arrive in one
 * callback, which logs each known code and, in debug builds, also shows it as a toast. Static
 * helpers let the bridge open real-name verification or log a player in without holding this
 * activity.
 */
package com.cyvevo.modoorichox;

import android.os.Bundle;
import android.widget.Toast;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity host activity. Sets up PriraTo and the anti-addiction kit on create and forwards resume and
 * stop to the kit.
 */
public class MainActivity extends UnityPlayerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PriraToActivity.InitData();
    // Both configuration steps come before initAntiAddiction, so the kit starts with these
    // settings already in place.
    setFunctionConfig();
    setCommonConfig();
    initAntiAddiction();
  }

  private void setFunctionConfig() {
    AntiAddictionKit.getFunctionConfig()
        .useSdkRealName(true)
        .useSdkPaymentLimit(true)
        .useSdkOnlineTimeLimit(true)
        .showSwitchAccountButton(true);
  }

  private void setCommonConfig() {
    // Each value goes to the kit's common config exactly as written. The color strings use Android
    // hex color notation, where eight digits put alpha first, as in popBackground.
    AntiAddictionKit.getCommonConfig()
        .gusterTime(3600)
        .nightStrictStart(79200)
        .nightStrictEnd(28800)
        .childCommonTime(5400)
        .childHolidayTime(10800)
        .teenPayLimit(5000)
        .teenMonthPayLimit(20000)
        .youngPayLimit(10000)
        .youngMonthPayLimit(40000)
        .dialogBackground("#ffffff")
        .dialogContentTextColor("#999999")
        .dialogTitleTextColor("#2b2b2b")
        .dialogButtonBackground("#000000")
        .dialogButtonTextColor("#ffffff")
        .dialogEditTextColor("#000000")
        .popBackground("#cc000000")
        .popTextColor("#ffffff")
        .tipBackground("#ffffff")
        .tipTextColor("#000000");
  }

  private void initAntiAddiction() {
    AntiAddictionKit.init(this, new AntiAddictionKit.AntiAddictionCallback() {
      @Override
      public void onAntiAddictionResult(int code, String msg) {
        // Codes without a case are ignored silently, with neither a log line nor a toast.
        switch (code) {
          // Login Success
          case 500:
            logAndToast("Login Success");
            break;
          // Switch Account
          case 1000:
            logAndToast("Switch Account");
            break;
          // Real Name Success
          case 1010:
            logAndToast("Real Name Success");
            break;
          // Real Name Fail
          case 1015:
            logAndToast("Real Name Fail");
            break;
          // User Type Changed
          case 1500:
            logAndToast("User Type Changed");
            break;
          // AAk Window Show
          case 2000:
            logAndToast("AAk Window Show");
            break;
          // AAk Window Dismiss
          case 2500:
            logAndToast("AAk Window Dismiss");
            break;
          // Time Limit
          case 1030:
            logAndToast("Time Limit");
            break;
        }
      }
    });
  }

  private void logAndToast(String message) {
    LogUtil.d("【Antiaddiction】", "onAntiAddictionResult: " + message);
    // The log line is written in every build, while the toast appears only when BuildConfig.DEBUG
    // is true.
    if (BuildConfig.DEBUG) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    AntiAddictionKit.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    AntiAddictionKit.onStop();
  }

  /**
   * Static so PriraToActivity can call it without an instance of this activity.
   */
  public static void openRealName() {
    AntiAddictionKit.openRealName();
  }

  public static void loginRealName(String openId) {
    // The second argument is always passed as 0, for every login.
    AntiAddictionKit.login(openId, 0);
  }

}
