package com.prirato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prirato.sdk.core.EventCallback;
import com.prirato.sdk.core.RegisterCallback;
import com.prirato.sdk.core.UserBean;
import com.prirato.sdk.core.WeChatRegisterCallback;

import java.util.UUID;

/**
 * Stand-in for the PriraTo SDK's entry point (sign-in service, not rebuilt). The user lives in
 * memory; account calls answer on a later turn of the main looper, as a network answer would, and
 * report an event to the registered EventCallback.
 */
public class PriraTo {
  private static Context context;
  private static boolean initialized;
  private static EventCallback eventCallback;
  private static WeChatRegisterCallback weChatCallback;
  private static UserBean user;
  private static boolean weChatBound;

  public static void init(Activity activity, String appId) {
    context = activity.getApplicationContext();
    initialized = !TextUtils.isEmpty(appId);
  }

  public static boolean initialized() {
    return initialized;
  }

  public static void registerEventCallback(EventCallback callback) {
    eventCallback = callback;
  }

  public static void registerWeChatCallback(WeChatRegisterCallback callback) {
    weChatCallback = callback;
  }

  public static void registerVisitor(Activity activity, String userIdToBind,
      RegisterCallback callback) {
    signIn("register_visitor", userIdToBind, "游客", false, callback);
  }

  public static void registerWithWechat(Activity activity, String wxAppId, String code,
      String userIdToBind, RegisterCallback callback) {
    if (TextUtils.isEmpty(code)) {
      answer(() -> callback.onFailed("wechat code is empty"));
    } else {
      signIn("register_wechat", userIdToBind, "微信用户", true, callback);
    }
  }

  public static void bindWechat(Activity activity, String wxAppId, String code,
      RegisterCallback callback) {
    if (TextUtils.isEmpty(code)) {
      answer(() -> callback.onFailed("wechat code is empty"));
    } else if (user == null) {
      answer(() -> callback.onFailed("no user to bind"));
    } else {
      signIn("bind_wechat", user.getUserId(), "微信用户", true, callback);
    }
  }

  public static void unregister(Activity activity, RegisterCallback callback) {
    answer(() -> {
      if (user == null) {
        callback.onFailed("no user to unregister");
        return;
      }
      user = null;
      weChatBound = false;
      eventCallback.onEvent("unregister");
      callback.onSuccess(null);
    });
  }

  public static String getUserId() {
    return user == null ? "" : user.getUserId();
  }

  /** One id for the device, made once and kept. */
  public static String genDefaultDeviceId(Activity activity) {
    SharedPreferences prefs = activity.getSharedPreferences("prirato", Context.MODE_PRIVATE);
    String id = prefs.getString("device_id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      prefs.edit().putString("device_id", id).apply();
    }
    return id;
  }

  /** Signs in a new user under the id to bind, or under a new id when that is empty. */
  private static void signIn(String event, String userId, String name, boolean weChat,
      RegisterCallback callback) {
    answer(() -> {
      String id = TextUtils.isEmpty(userId) ? UUID.randomUUID().toString() : userId;
      user = new UserBean(id, name + id.substring(0, Math.min(6, id.length())), "");
      weChatBound = weChat;
      eventCallback.onEvent(event, id);
      callback.onSuccess(user);
    });
  }

  /** Answers on a later turn of the main looper. */
  static void answer(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  // For the other stand-ins of this SDK.

  static Context context() {
    return context;
  }

  static boolean isWeChatBound() {
    return weChatBound;
  }

  static WeChatRegisterCallback weChatCallback() {
    return weChatCallback;
  }

  public static EventCallback eventCallback() {
    return eventCallback;
  }
}
