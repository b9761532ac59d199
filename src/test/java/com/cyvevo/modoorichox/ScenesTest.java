/*
 * Runs each scene wrapper (banner, dialog, enter, float button, native and tab) through its start
 * call and idles the main looper so the load finishes. It then checks the toast, readiness, the
 * placeholder view drawn into the scene's container, and the logs. Calls made before the load
 * completes are checked to do nothing, so the order of start, idle and show matters.
 */
package com.cyvevo.modoorichox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-14: each scene wrapper loads through the ad adapter and shows its scene. */
public class ScenesTest extends AppTestBase {

  private View find(int id) {
    return app.get().findViewById(id);
  }

  /** The word of the placeholder drawn into a container, or null when it is empty. */
  private String drawn(int id) {
    // Only the first child is read, and it is expected to be a TextView; a loaded banner, for
    // example, gives "Banner".
    ViewGroup container = (ViewGroup) find(id);
    return container.getChildCount() == 0 ? null
        : ((TextView) container.getChildAt(0)).getText().toString();
  }

  @Test
  public void bannerLoadsHidesAndShowsAgain() {
    PriraToBanner.Init();
    assertNotNull(find(R.id.banner_content));
    // The load finishes only when the looper runs, so readiness is still false right after Init.
    assertFalse(PriraToBanner.IsReady());
    idle();
    assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
    assertTrue(PriraToBanner.IsReady());
    assertEquals("Banner", drawn(R.id.banner_content));

    // Hiding clears the drawn view and readiness as well as hiding the container; showing loads
    // again, hence the idle.
    PriraToBanner.HideBanner();
    assertEquals(View.GONE, find(R.id.banner_content).getVisibility());
    assertNull(drawn(R.id.banner_content));
    assertFalse(PriraToBanner.IsReady());

    PriraToBanner.ShowBanner();
    idle();
    assertEquals(View.VISIBLE, find(R.id.banner_content).getVisibility());
    assertEquals("Banner", drawn(R.id.banner_content));
    assertTrue(PriraToBanner.IsReady());
  }

  @Test
  public void dialogShowsOnlyAfterALoadAndReportsItsButtons() {
    PriraToDialog.Init();
    PriraToDialog.ShowDialog();
    idle();
    // Showing before LoadDialog brings up no dialog at all.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    PriraToDialog.LoadDialog();
    idle();
    assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
    PriraToDialog.ShowDialog();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The positive button logs a login and the negative button a cancel, each once the looper
    // runs.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(logged("【Dialog】", "the dialog login"));

    PriraToDialog.ShowDialog();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
        .performClick();
    idle();
    assertTrue(logged("【Dialog】", "the dialog cancel"));
  }

  @Test
  public void enterLoadsAndShows() {
    PriraToEnter.Init();
    PriraToEnter.Show();
    // A Show before the load completes logs nothing; the Show after idling does.
    assertFalse(logged("【Enter】", "on onShown"));
    idle();
    assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
    assertTrue(PriraToEnter.IsReady());
    PriraToEnter.Show();
    assertTrue(logged("【Enter】", "on onShown"));
  }

  @Test
  public void floatButtonShowsHidesAndReloadsOnATap() {
    PriraToFloat.Init();
    idle();
    assertTrue(PriraToFloat.IsReady());
    assertEquals("Float", drawn(R.id.float_lottie_content));
    // The toast count is saved so the tap can be shown to add exactly one toast.
    int toasts = ShadowToast.shownToastCount();

    PriraToFloat.HideBtn();
    assertEquals(View.GONE, find(R.id.float_lottie_btn).getVisibility());
    PriraToFloat.ShowBtn();
    assertEquals(View.VISIBLE, find(R.id.float_lottie_btn).getVisibility());

    find(R.id.float_lottie_btn).performClick();
    idle();
    assertEquals(toasts + 1, ShadowToast.shownToastCount());
    // There are two loaded logs: the one from Init and the one from the reload the tap started.
    assertEquals(2, logCount("【FloatFragment】", "on loaded"));
  }

  @Test
  public void nativeInfoArrivesWithAnUpdateAndShows() {
    PriraToNative.Init();
    // A Show before the load leaves the info null and sends nothing; the finished load sends
    // "NativeUpdate " to the game.
    PriraToNative.Show();
    assertNull(PriraToNative.GetInfo());
    idle();
    assertEquals("NativeUpdate ", lastSentToGame());
    assertNotNull(PriraToNative.GetInfo());
    PriraToNative.Show();
    assertTrue(logged("【Native】", "on onShown"));
  }

  @Test
  public void tabPlaysPausesResumesAndIsDestroyed() {
    PriraToTab.Init();
    // Init alone leaves the tab container hidden and empty; Play starts the load.
    assertEquals(View.GONE, find(R.id.tab_content).getVisibility());
    assertNull(drawn(R.id.tab_content));
    PriraToTab.Play();
    idle();
    assertTrue(PriraToTab.IsReady());
    assertEquals("Tab", drawn(R.id.tab_content));
    assertTrue(logged("【Tab】", "on onShown"));

    ViewGroup tab = (ViewGroup) find(R.id.tab_content);
    // Pause and resume change the drawn child's visibility, not the container's.
    PriraToTab.OnPause();
    assertEquals(View.INVISIBLE, tab.getChildAt(0).getVisibility());
    PriraToTab.OnResume();
    assertEquals(View.VISIBLE, tab.getChildAt(0).getVisibility());

    PriraToTab.destroy();
    assertNull(drawn(R.id.tab_content));
    assertFalse(PriraToTab.IsReady());
  }
}
