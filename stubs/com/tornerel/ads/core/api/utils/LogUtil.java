package com.tornerel.ads.core.api.utils;

import android.util.Log;

/** Stand-in for the ad SDK's logger (ads, not rebuilt): writes to the Android log. */
public class LogUtil {
  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }
}
