package com.we.modoo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;

import java.util.UUID;

/**
 * Stand-in for the Modoo WeChat login helper (sign-in service, not rebuilt). A login answers on a
 * later turn of the main looper, as the return from WeChat would: a fresh one-time code once init
 * was given an activity, a failure otherwise.
 */
public class ModooHelper {
  private static Activity activity;
  private static LoginCallback loginCallback;

  public static void init(Activity hostActivity) {
    activity = hostActivity;
  }

  public static void setLoginCallback(LoginCallback callback) {
    loginCallback = callback;
  }

  public static void login(LoginType type) {
    final LoginCallback callback = loginCallback;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (activity == null) {
        callback.loginFailed("ModooHelper is not initialised");
      } else {
        callback.loginSuccess(UUID.randomUUID().toString());
      }
    });
  }
}
