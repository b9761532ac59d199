/*
 * Hosts an SDK TabScene in a container added, hidden, to the activity's content view, and passes
 * lifecycle calls on to it. Init inflates tabview, adds it with visibility GONE, finds tab_content
 * and builds the scene on it. It then sets a listener that logs events and toasts when a load
 * finishes ready. Unlike the enter, float and native wrappers, Init never calls load; Play starts
 * the scene. OnResume, OnPause and destroy pass the activity lifecycle through, and every method
 * first checks that Init has set the scene.
 */
package com.cyvevo.modoorichox;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.SceneListener;
import com.prirato.sdk.core.scene.TabScene;

public class PriraToTab {

    /**
     * Null until Init runs; HasScene guards every method below.
     */
    static private TabScene scene;
    private static String TAG = "【Tab】";
    static private FrameLayout mTabContent;

    public static void Init(){

        //tab加载
        View view = LayoutInflater.from(PriraToActivity.getActivity()).inflate(R.layout.tabview,
                (ViewGroup) PriraToActivity.getActivity().findViewById(android.R.id.content), false);
        // The view is added as GONE, and nothing in this class makes it visible again.
        view.setVisibility(View.GONE);
        ((ViewGroup) PriraToActivity.getActivity().findViewById(android.R.id.content)).addView(view);
        // Looked up on the activity after the view is added, so the ID resolves; it stays null if
        // tabview has no tab_content.
        mTabContent = PriraToActivity.getActivity().findViewById(R.id.tab_content);
        scene = new TabScene(PriraToActivity.getActivity(), Constants.TAB_SCENE_ID, mTabContent);
        if (HasScene()) {
            scene.setSceneListener(new SceneListener() {
                @Override
                public void onLoaded() {
                    Log.d(TAG, "on loaded");
                    // The toast appears only if the scene reports ready after loading, and it is
                    // built directly in the callback rather than through runOnUiThread.
                    if (IsReady()) {
                        Toast.makeText(PriraToActivity.getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
                        PriraToActivity.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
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
     * 播放场景
     */
    public static void Play(){
        // Play is the only call in this class that starts the scene; no load request is made here.
        if(HasScene()) {
            scene.play();
        }
    }

    /**
     * 恢复、暂停、销毁时调用场景对应的接口
     */
    public static void OnResume(){
        // If Init has not run, each lifecycle forwarder does nothing beyond the "scene is null"
        // log line.
        if(HasScene()) {
            scene.onResume();
        }
    }

    public static void OnPause(){
        if(HasScene()) {
            scene.onPause();
        }
    }

    /**
     * The field is not cleared after destroy, so later calls still pass HasScene and reach the
     * destroyed scene object.
     */
    public static void destroy(){
        if(HasScene()) {
            scene.destroy();
        }
    }
}
