/*
 * Manages an SDK NativeScene and reports its content updates to Unity through PriraToCallBack.
 * Init creates the scene, sets a listener that logs and toasts, starts a load, and registers an
 * info-update callback that sends "NativeUpdate" to Unity. Show reports and displays the scene
 * only when it is ready and GetInfo returns non-null info. GetInfo returns null whenever Init has
 * not created the scene.
 */
package com.cyvevo.modoorichox;

import android.util.Log;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.NativeInfoUpdateCallback;
import com.prirato.sdk.core.scene.NativeScene;
import com.prirato.sdk.core.scene.SceneListener;

public class PriraToNative {

    /**
     * Null until Init runs; HasScene guards every use.
     */
    private static NativeScene scene;
    private static String TAG = "【Native】";

    public static void Init(){
        scene = new NativeScene(PriraToActivity.getActivity(), Constants.NATIVE_SCENE_ID);
        if (HasScene()) {
            scene.setSceneListener(new SceneListener() {
                @Override
                public void onLoaded() {
                    Log.d(TAG, "on loaded");
                    PriraToActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PriraToActivity.getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onLoadFailed(final PriraToError e) {
                    Log.d(TAG, "on onLoadFailed");
                    PriraToActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PriraToActivity.getActivity(), "加载失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onRenderFailed(PriraToError e) {
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onShown() {
                    Log.d(TAG, "on onShown");
                }

                @Override
                public void onClick() {
                    Log.d(TAG, "on onClick");
                }

                @Override
                public void onClose() {
                    Log.d(TAG, "on onClose");
                }
            });
            scene.load();
            // The update message carries an empty string, so it holds none of the new info; the
            // receiver has to fetch the data with GetInfo.
            scene.registerNativeInfoUpdateCallback(new NativeInfoUpdateCallback() {
                @Override
                public void onUpdate() {
                    Log.d(TAG, "Update");
                    PriraToCallBack.callUnity("NativeUpdate", "");
                }
            });
        }
    }


    /**
     * 有无场景加载
     */
    private static boolean HasScene() {
        if (scene != null) {
            return true;
        } else {
            Log.e(TAG, "scene is null");
            return false;
        }

    }

    /**
     * 场景是否就绪
     */
    public static boolean IsReady() {
        if (HasScene() && scene.isReady()) {
            return true;
        }
        Log.d(TAG, "no ready ....");
        return false;
    }

    /**
     * 展示Native
     */
    public static void Show() {
        if (IsReady()) {
            // Being ready is not enough on its own: with no info, both the shown report and the
            // show call are skipped.
            if(GetInfo() != null) {
                // The shown report is sent to the SDK before showScene runs.
                scene.reportSceneShown();
                scene.showScene();
            }
            else{
                Log.e(TAG,"NativeInfo is null");
            }
        }
    }

    public static NativeScene.NativeInfo GetInfo(){
        NativeScene.NativeInfo nativeInfo = null;
        // Returns null both when the scene is missing and when the SDK has no info, and callers
        // cannot tell these cases apart.
        if(HasScene()){
            nativeInfo = scene.getNativeInfo();
        }
        return  nativeInfo;
    }
}
