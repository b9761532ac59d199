/*
 * Sends a string from Java to the Unity game object named PriraToCallBack by calling
 * UnitySendMessage through reflection.
 */
package com.cyvevo.modoorichox;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PriraToCallBack {
  //MonoBehaviour所依附的游戏物体名称
  private static String GameObjName = "PriraToCallBack";

  //利用反射调用UnitySendMessage方法实现Android调用Unity的方法
  public static boolean callUnity(String method, String jsonStr) {
    Log.d(method, jsonStr);
    try {
      Class<?> classType = Class.forName("com.unity3d.player.UnityPlayer");
      Method sendMethod =
          classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
      // UnitySendMessage is invoked as a static method, so the class object only fills the
      // receiver slot. Any reflection failure, such as UnityPlayer being absent, returns false
      // instead of throwing.
      sendMethod.invoke(classType, GameObjName, method, jsonStr);
      return true;
    } catch (ClassNotFoundException
      | NoSuchMethodException
      | IllegalAccessException
      | InvocationTargetException e) {
      return false;
    }
  }
}
