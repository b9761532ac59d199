/*
 * Wraps one SDK EnterScene in static state. Init builds the scene from the current activity and
 * the enter scene ID, attaches a listener that logs lifecycle events and toasts load success or
 * failure, then starts loading. IsReady passes only when Init has created the scene and the SDK
 * reports it ready, and Show displays the scene only then. Init must therefore run first; before
 * it, IsReady and Show just log and return false or do nothing.
 */
package com.cyvevo.modoorichox;

import android.util.Log;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.EnterScene;
import com.prirato.sdk.core.scene.SceneListener;

public class PriraToEnter {

    /**
     * Set only by Init and null before it, which is why every use goes through HasScene.
     */
    static private EnterScene scene;
    private static String TAG = "【Enter】";

    public static void Init(){
        scene = new EnterScene(PriraToActivity.getActivity(), Constants.ENTER_SCENE_ID);
        if (HasScene()) {
            scene.setSceneListener(new SceneListener() {
                @Override
                public void onLoaded() {
                    Log.d(TAG, "on loaded");
                    // The toast is posted through runOnUiThread, so it shows on the UI thread
                    // whatever thread delivers the callback.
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
            // Loading starts only after the listener is attached, so the load result reaches the
            // callbacks above.
            scene.load();
        }
    }


    /**
     * 有无场景加载
     */
    private static boolean HasScene() {
        // Logs an error on every false result, so calling IsReady or Show before Init writes
        // "scene is null" each time.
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
     * 展示ENTER
     */
    public static void Show() {
        // When the scene is not ready, Show leaves only the log lines from IsReady and does not
        // retry the load.
        if (IsReady()) {
            scene.showScene();
        }
    }
}
