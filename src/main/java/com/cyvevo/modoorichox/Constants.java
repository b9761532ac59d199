/*
 * Holds the fixed IDs that the bridge classes pass to the SDKs. Several scene IDs are aliases of
 * another constant, so changing a base value also changes every alias that points to it.
 */
package com.cyvevo.modoorichox;

public class Constants {

  public static final String APP_ID = "YOUR_PRIRATO_APP_ID";
  public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String NATIVE_SCENE_ID = "50076";
  public static final String BANNER_SCENE_ID = "50121";
  public static final String TAB_SCENE_ID = BANNER_SCENE_ID;
  public static final String DIALOG_SCENE_ID = "50109";
  public static final String FLOAT_SCENE_ID = BANNER_SCENE_ID;
  public static final String ENTER_SCENE_ID = NATIVE_SCENE_ID;
  public static final String STRATEGY_ID = "pay10001";
  public static final String MISSION_ID = "watchad";

}
