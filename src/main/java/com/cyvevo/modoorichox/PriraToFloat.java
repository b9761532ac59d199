/*
 * Adds a floating overlay to the activity's content view and drives an SDK FloatScene that renders
 * into it. Init inflates the floatview layout, attaches it under android.R.id.content, and looks
 * up the button and the content container. It then creates the scene on that container, registers
 * a listener and starts a load. Each tap on the button starts another load, and ShowBtn and
 * HideBtn only toggle the button's visibility. All state is static, so Init must run before the
 * other methods; a second Init adds another overlay and replaces the scene.
 */
package com.cyvevo.modoorichox;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.FloatScene;
import com.prirato.sdk.core.scene.SceneListener;

public class PriraToFloat {

    private static FloatScene scene;
    private final static String TAG = "【FloatFragment】";
    /**
     * Stays null if no view with float_lottie_btn is found, so every use checks it first.
     */
    static private RelativeLayout mLottieBtn;
    static private FrameLayout mLottieContent;

    public static void Init(){
        initView();
    }

    private static void initView(){
        // With attachToRoot false, the parent only supplies layout params; the view is attached
        // explicitly on the next lines.
        View view = LayoutInflater.from(PriraToActivity.getActivity()).inflate(R.layout.floatview, (ViewGroup) PriraToActivity.getActivity().findViewById(android.R.id.content), false);
        view.setVisibility(View.VISIBLE);
        ((ViewGroup)PriraToActivity.getActivity().findViewById(android.R.id.content)).addView(view);

        // Looked up through the activity rather than the inflated view, which works only because
        // the overlay has just been added to the content view.
        mLottieBtn = PriraToActivity.getActivity().findViewById(R.id.float_lottie_btn);
        mLottieContent = PriraToActivity.getActivity().findViewById(R.id.float_lottie_content);

        // The scene draws into mLottieContent, which is passed as null if the lookup above found
        // nothing.
        scene = new FloatScene(PriraToActivity.getActivity(), Constants.FLOAT_SCENE_ID, mLottieContent);

        if (HasScene()) {
            scene.setSceneListener(new SceneListener() {
                @Override
                public void onLoaded() {
                    Log.d(TAG, "on loaded");

                    // The success toast appears only if the scene also reports ready. Unlike
                    // onLoadFailed, the toast is made directly in the callback rather than inside
                    // runOnUiThread.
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
            scene.load();
        }

        if(mLottieBtn != null){
            mLottieBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HasScene()) {
                        // Each tap requests a fresh load, and its result goes to the listener set
                        // above, so a successful load from a tap toasts again.
                        scene.load();
                    }
                }
            });
        }
        else{
            Log.e(TAG,"button is null");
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
     * 展示按钮
     */
    public static void ShowBtn() {
        // Changes visibility only; the scene is neither loaded nor shown here.
        if(mLottieBtn != null){
            mLottieBtn.setVisibility(View.VISIBLE);
        }
        else{
            Log.e(TAG,"button is null");
        }
    }

    /**
     * 隐藏按钮
     */
    public static void HideBtn() {
        if(mLottieBtn != null){
            // GONE rather than INVISIBLE, so the hidden button takes up no layout space.
            mLottieBtn.setVisibility(View.GONE);
        }
        else{
            Log.e(TAG,"button is null");
        }
    }
}
