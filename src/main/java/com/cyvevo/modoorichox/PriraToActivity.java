/*
 * Unity calls these static methods to start PriraTo, bind a WeChat account through Modoo, reach
 * the real-name checks on MainActivity, read a device ID and restart the app. Every call gets its
 * activity from getActivity, which reads Unity's current activity by reflection and caches it.
 * Init must run before the other SDK calls. It sets up Modoo, starts PriraTo, and registers an
 * event logger plus a WeChat hook. PriraTo calls that hook when it wants a binding, and the hook
 * routes into Modoo login and then PriraTo.bindWechat.
 */
package com.cyvevo.modoorichox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.prirato.sdk.PriraTo;
import com.prirato.sdk.core.EventCallback;
import com.prirato.sdk.core.RegisterCallback;
import com.prirato.sdk.core.UserBean;
import com.prirato.sdk.core.WeChatRegisterCallback;
import com.prirato.sdk.core.WeChatResultCallback;
import com.we.modoo.ModooHelper;
import com.we.modoo.callback.LoginCallback;
import com.we.modoo.core.LoginType;

import java.util.Map;

/**
 * Static bridge from Unity to the PriraTo and Modoo SDKs. It does not extend Activity and keeps
 * only a cached activity reference.
 */
public class PriraToActivity {
  /**
   * Cached after the first successful reflective lookup, and reused by later calls even if Unity
   * moves to another activity.
   */
  private static Activity _unityActivity;
  private static final String TAG = "【RichOXSDK】";//标签
  private static final String EVENT_TAG = "【Event】";//事件
  private static final String WX_EVENT_TAG = "【WXEvent】";//微信绑定
  /**
   * Holds the callback of the latest binding request. Each loginWeChat call replaces it, and Modoo
   * results report to whichever callback is stored when they arrive.
   */
  private static WeChatResultCallback mWeChatResultCallback;

  public static Activity getActivity() {
    // A failed lookup swallows its exception and returns null, so the next call tries the lookup
    // again.
    if (_unityActivity == null) {
      try {
        Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
        // currentActivity is read as a static field, so the class object passed to get is ignored
        // as the receiver.
        _unityActivity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
      } catch (ClassNotFoundException
          | IllegalAccessException
          | NoSuchFieldException e) {
      }
    }
    return _unityActivity;
  }

  public static void InitData() {
    Init();
  }

  public static void Init() {
    // WeChat setup runs before PriraTo.init, so the Modoo helper exists before PriraTo can ask for a
    // binding.
    initWeChat();
    PriraTo.init(getActivity(), Constants.APP_ID);
    PriraTo.registerEventCallback(new EventCallback() {
      @Override
      public void onEvent(String name) {
        Log.d(EVENT_TAG, "the name is " + name);
      }

      @Override
      public void onEvent(String name, String value) {
        Log.d(EVENT_TAG, "the name is " + name + " and the value is " + value);
      }

      @Override
      public void onEvent(String name, Map<String, Object> map) {
        Log.d(EVENT_TAG, "the name is " + name + " and the map is " + map.toString());
      }

      @Override
      public void onEventJson(String name, String json) {
        Log.d(EVENT_TAG, "the name is " + name + " and the value is " + json);
      }
    });

    //注册微信绑定
    PriraTo.registerWeChatCallback(new WeChatRegisterCallback() {
      @Override
      public void registerWeChat(WeChatResultCallback callback) {
        loginWeChat(callback);
      }
    });
  }

  public static boolean IsInitialized() {
    return PriraTo.initialized();
  }

  //ModooWechat------------------------

  /**
   * Modoo微信初始化
   */
  private static void initWeChat() {
    ModooHelper.init(getActivity());
  }

  /**
   * 拉取微信授权登录，并进行绑定
   */
  private static void loginWeChat(WeChatResultCallback resultCallback) {
    mWeChatResultCallback = resultCallback;
    // The Modoo listener is set before login starts, so a result never arrives with no listener in
    // place.
    ModooHelper.setLoginCallback(new LoginCallback() {
      @Override
      public void loginSuccess(String token) {
        // The Modoo token is handed to PriraTo for binding. Only a non-null user counts as
        // success, and that user is stored in UserActivity.mUser before the result is reported.
        PriraTo.bindWechat(getActivity(), Constants.WX_APP_ID, token, new RegisterCallback() {
          @Override
          public void onSuccess(UserBean user) {
            if (user != null) {
              UserActivity.mUser = user;
              mWeChatResultCallback.onResult(true, "");
              Log.d(WX_EVENT_TAG, "绑定成功");
            } else {
              mWeChatResultCallback.onResult(false, "register error");
              Log.d(WX_EVENT_TAG, "绑定失败");
            }
          }

          @Override
          public void onFailed(String errorMsg) {
            mWeChatResultCallback.onResult(false, "绑定失败： " + errorMsg);
            Log.d(WX_EVENT_TAG, "绑定失败： " + errorMsg);
          }
        });
      }

      @Override
      public void loginCancel(String errorMsg) {
        // Cancel and failure both show Modoo's message as a toast and report false. Cancel reports
        // a fixed message instead of Modoo's.
        ShowToast(errorMsg);
        mWeChatResultCallback.onResult(false, "绑定取消");
        Log.d(WX_EVENT_TAG, "绑定取消");
      }

      @Override
      public void loginFailed(String errorMsg) {
        ShowToast(errorMsg);
        mWeChatResultCallback.onResult(false, errorMsg);
        Log.d(WX_EVENT_TAG, "绑定失败： " + errorMsg);
      }
    });
    ModooHelper.login(LoginType.Wechat);
  }

  //Toast------------------------

  /**
   * 显示toast
   */
  public static void ShowToast(String str) {
    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
  }

  /**
   * 展示实名认证
   */
  public static void openRealName() {
    MainActivity.openRealName();
  }

  /***
   * 登录实名认证
   */
  public static void loginRealName(String openId) {
    MainActivity.loginRealName(openId);
  }

  /**
   * 获取设备ID
   */
  public static String GetDeviceId() {
    return PriraTo.genDefaultDeviceId(getActivity());
  }

  /**
   * 重启应用
   */
  public static void restartApplication(int delayMillis) {
    Log.d("Unity", "========restart " + delayMillis);
    // The launch intent for this package is the alarm's target, so the app reopens at its launcher
    // entry.
    final Intent intent =
        getActivity().getPackageManager()
            .getLaunchIntentForPackage(getActivity().getPackageName());
    PendingIntent restartIntent =
        PendingIntent.getActivity(getActivity(), 0, intent, 0);
    AlarmManager mgr =
        (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
    // With delayMillis 2000, the alarm fires at wall-clock time now plus 2000 ms. RTC does not
    // wake a sleeping device, so the relaunch can come later than that.
    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
    getActivity().finish();
    // Killing the process right after finish ends the app at once, and the pending alarm
    // relaunches it.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
