/*
 * Checks what MainActivity's start sets up: the PriraToActivity bridge bound to the running
 * activity, and the anti-addiction kit's callback turning result codes into toasts and tagged
 * logs. It also covers the event log lines that account, stage and scene calls produce, the toast
 * and device id helpers, and restartApplication's alarm, finish and process kill. Each test relies
 * on AppTestBase having set up a fresh activity.
 */
package com.cyvevo.modoorichox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.antiaddiction.sdk.AntiAddictionKit;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1-8: start, anti-addiction, events, toast, device id and restart. */
public class AppStartTest extends AppTestBase {

  @Test
  public void startInitialisesTheBridgeOnTheGameActivity() {
    assertTrue(PriraToActivity.IsInitialized());
    // The bridge must hold the very activity the controller started.
    assertSame(app.get(), PriraToActivity.getActivity());
  }

  @Test
  public void realNameBridgeReachesTheKitAndMainActivity() {
    PriraToActivity.loginRealName("open-1");
    assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
    assertTrue(logged("【Antiaddiction】", "onAntiAddictionResult: Login Success"));

    PriraToActivity.openRealName();
    assertEquals("Real Name Fail", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void playTimeBeyondTheGuestLimitIsReportedOnStop() {
    // Thirty minutes of play and then a stop report nothing; after a restart, thirty-one more
    // minutes and a stop toast "Time Limit".
    ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
    app.pause().stop();
    assertFalse(logged("【Antiaddiction】", "Time Limit"));

    app.restart().resume();
    ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
    app.pause().stop();
    assertEquals("Time Limit", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void everyKitCodeHasItsTextAndOtherCodesAreIgnored() {
    // The kit's registered callback is read from its static field, so codes can be fed to it
    // directly.
    AntiAddictionKit.AntiAddictionCallback callback =
        ReflectionHelpers.getStaticField(AntiAddictionKit.class, "callback");
    // codes[i] pairs with texts[i]; for example, 1015 must toast "Real Name Fail".
    int[] codes = {500, 1000, 1010, 1015, 1500, 2000, 2500, 1030};
    String[] texts = {"Login Success", "Switch Account", "Real Name Success", "Real Name Fail",
        "User Type Changed", "AAk Window Show", "AAk Window Dismiss", "Time Limit"};
    for (int i = 0; i < codes.length; i++) {
      callback.onAntiAddictionResult(codes[i], "");
      assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
    }
    // The counts are taken before the unmapped code 1020, so the test can show it adds neither a
    // toast nor a log.
    int toasts = ShadowToast.shownToastCount();
    int logs = ShadowLog.getLogsForTag("【Antiaddiction】").size();
    callback.onAntiAddictionResult(1020, "");
    assertEquals(toasts, ShadowToast.shownToastCount());
    assertEquals(logs, ShadowLog.getLogsForTag("【Antiaddiction】").size());
  }

  @Test
  public void eachEventFormIsLogged() {
    UserActivity.RegisterVisitor("");
    idle();
    PriraToStageStrategy.Init();
    idle();
    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "1");
    PriraToEnter.Init();
    idle();
    UserActivity.Logout();
    idle();
    // Only the start of each line is matched, since the values after it depend on the user and the
    // stages.
    String user = "the name is register_visitor and the value is ";
    assertTrue(logged("【Event】", user));
    assertTrue(logged("【Event】", "the name is mission_record and the value is {"));
    assertTrue(logged("【Event】", "the name is scene_load and the map is {"));
    assertTrue(logged("【Event】", "the name is unregister"));
  }

  @Test
  public void showToastShowsTheText() {
    PriraToActivity.ShowToast("hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void deviceIdIsKept() {
    String id = PriraToActivity.GetDeviceId();
    assertFalse(id.isEmpty());
    assertEquals(id, PriraToActivity.GetDeviceId());
  }

  @Test
  public void restartSetsAnAlarmWithTheLaunchIntentAndFinishes() {
    long before = System.currentTimeMillis();
    // The trigger time must fall 5000 ms after some moment between the call's start and end, which
    // brackets whatever clock reading the code took.
    PriraToActivity.restartApplication(5000);
    long after = System.currentTimeMillis();

    AlarmManager alarms = (AlarmManager) app.get().getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
    assertNotNull(alarm);
    assertTrue(alarm.triggerAtTime >= before + 5000 && alarm.triggerAtTime <= after + 5000);
    Intent launch = Shadows.shadowOf(alarm.operation).getSavedIntent();
    // The alarm's pending intent must launch MainActivity again.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    assertTrue(app.get().isFinishing());
    // ShadowProcess records the kill instead of ending the test process.
    assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
  }
}
