package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player (the engine is not rebuilt): holds the current activity and hands each
 * message meant for the game to standard output, one line each.
 */
public class UnityPlayer {
  public static Activity currentActivity;

  public static void UnitySendMessage(String obj, String method, String msg) {
    System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
  }
}
