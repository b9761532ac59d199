/*
 * Manages a single dialog ad scene for Unity, with calls in a fixed order. Init creates the scene
 * and attaches listeners without loading. LoadDialog starts a load, and ShowDialog shows the
 * dialog only once the scene reports ready, so a show before the load finishes does nothing. Load
 * results appear as toasts posted to the UI thread, while other events and the dialog's login and
 * cancel choices are only logged.
 */
package com.cyvevo.modoorichox;

import static com.cyvevo.modoorichox.PriraToActivity.getActivity;

import android.util.Log;
import android.widget.Toast;

import com.prirato.sdk.PriraToError;
import com.prirato.sdk.core.scene.DialogEnterCallback;
import com.prirato.sdk.core.scene.DialogScene;
import com.prirato.sdk.core.scene.SceneListener;

public class PriraToDialog {

  private static DialogScene scene;
  private static String TAG = "【Dialog】";

  public static void Init() {
    scene = new DialogScene(getActivity(), Constants.DIALOG_SCENE_ID);
    if (HasScene()) {
      scene.setSceneListener(new SceneListener() {
        @Override
        public void onLoaded() {
          Log.d(TAG, "on loaded");
          getActivity().runOnUiThread(new Runnable() {
            public void run() {
              Toast.makeText(getActivity(), "加载成功", Toast.LENGTH_SHORT).show();
            }
          });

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
      // The login and cancel choices in the dialog only write a log line; nothing is forwarded to
      // Unity or to the real-name flow.
      scene.setDialogCallback(new DialogEnterCallback() {
        @Override
        public void login() {
          Log.d(TAG, "the dialog login");
        }

        @Override
        public void cancel() {
          Log.d(TAG, "the dialog cancel");
        }
      });
    }
  }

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

  public static void LoadDialog() {
    if (HasScene()) {
      scene.load();
    }
  }

  public static void ShowDialog() {
    if (HasScene()) {
      // IsReady logs its not-ready message when the load has not finished, so a premature show
      // leaves a trace in the log.
      if (IsReady()) {
        scene.showDialog();
      }
    }

  }

}
