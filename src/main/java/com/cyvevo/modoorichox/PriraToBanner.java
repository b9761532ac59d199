/*
 * Adds a banner container to the Unity activity's content view and drives one banner ad scene
 * inside it. Init must run first: it inflates the layout, creates the scene on that container,
 * attaches a logging listener and starts a load. ShowBanner and HideBanner then reload or destroy
 * the scene and switch the container's visibility.
 */
package com.cyvevo.modoorichox;

import static com.cyvevo.modoorichox.PriraToActivity.getActivity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.BannerScene;
import com.prirato.sdk.core.scene.SceneListener;

public class PriraToBanner {

  private static BannerScene scene;
  // 加载框架
  private static FrameLayout mBannerContent;
  private static String TAG = "【Banner】";

  public static void Init() {
    //绑定布局
    View bannerView =
        LayoutInflater.from(getActivity()).inflate(R.layout.bannerview, ((ViewGroup)
            getActivity().findViewById(android.R.id.content)), false);//bannerview.xml是自定义布局
    bannerView.setVisibility(View.VISIBLE);
    ((ViewGroup) getActivity().findViewById(android.R.id.content))
        .addView(bannerView);
    // This lookup must come after addView, because findViewById on the activity only finds views
    // already in its hierarchy.
    mBannerContent = getActivity().findViewById(R.id.banner_content);
    scene = new BannerScene(getActivity(), Constants.BANNER_SCENE_ID, mBannerContent);
    if (HasScene()) {
      scene.setSceneListener(new SceneListener() {
        @Override
        public void onLoaded() {
          Log.d(TAG, "on loaded");
          // A load success shows a toast only when the scene also reports ready.
          if (IsReady()) {
            Toast.makeText(getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
            getActivity().runOnUiThread(new Runnable() {
              public void run() {
              }
            });
          }
        }

        @Override
        public void onLoadFailed(final PriraToError error) {
          Log.d(TAG, "on onLoadFailed");
          getActivity().runOnUiThread(new Runnable() {
            public void run() {
              Toast.makeText(getActivity(), "加载失败：" + error.getMessage(), Toast
                  .LENGTH_SHORT).show();
            }
          });
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFailed(PriraToError error) {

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
  }

  /**
   * Guards each entry point, so calling ShowBanner or HideBanner before Init logs an error and
   * does nothing.
   */
  private static boolean HasScene() {
    if (scene != null) {
      return true;
    }
    Log.e(TAG, "scene is null");
    return false;
  }

  public static boolean IsReady() {
    if (HasScene() && scene.isReady()) {
      return true;
    }
    Log.d(TAG, "no ready ....");
    return false;
  }

  public static void ShowBanner() {
    if (HasScene()) {
      scene.load();
      mBannerContent.setVisibility(View.VISIBLE);
    }
  }

  public static void HideBanner() {
    if (HasScene()) {
      // Hiding destroys the scene rather than pausing it, and the next ShowBanner calls load on
      // the same object.
      scene.destroy();
      mBannerContent.setVisibility(View.GONE);
    }
  }



}
