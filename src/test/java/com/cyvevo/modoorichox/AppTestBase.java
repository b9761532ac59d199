/*
 * Gives each test a freshly set-up MainActivity and captured standard output, since messages to
 * the game print there as "UnitySendMessage PriraToCallBack method payload". The before-step
 * resets the bridge's statics, starts the activity and logs out so the SDK holds no user. Only
 * then does it swap System.out, so start-up output is never counted. The helpers run the main
 * looper and search the tagged logs.
 */
package com.cyvevo.modoorichox;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the game does, once per test (a fresh process: the bridge's cached activity
 * and the user are gone), and reads what reached the game from UnityPlayer's output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected ActivityController<MainActivity> app;
  private final ByteArrayOutputStream game = new ByteArrayOutputStream();
  private PrintStream stdout;

  @Before
  public void startApp() {
    // Clearing the cached activity, user and code first makes start run as in a new process;
    // otherwise a previous test's state would carry over.
    ReflectionHelpers.setStaticField(PriraToActivity.class, "_unityActivity", null);
    UserActivity.mUser = null;
    UserActivity.mWXCode = null;
    app = Robolectric.buildActivity(MainActivity.class).setup();
    // Logging out leaves the SDK without a user, and the looper is idled so the logout's posted
    // work ends before capture begins.
    UserActivity.Logout();
    idle();
    stdout = System.out;
    // Autoflush is on, so each printed line is already in the buffer when a test reads it.
    System.setOut(new PrintStream(game, true, UTF_8));
  }

  @After
  public void restoreOut() {
    // Hands standard output back so later output is not caught in this test's buffer.
    System.setOut(stdout);
  }

  protected static void idle() {
    ShadowLooper.idleMainLooper();
  }

  /** Each message the game got since the test began, as "method payload". */
  protected List<String> sentToGame() {
    List<String> messages = new ArrayList<>();
    // Lines without the prefix are skipped; for example, "UnitySendMessage PriraToCallBack
    // LogoutSuccess " yields "LogoutSuccess ".
    for (String line : game.toString(UTF_8).split("\n")) {
      if (line.startsWith("UnitySendMessage PriraToCallBack ")) {
        messages.add(line.substring("UnitySendMessage PriraToCallBack ".length()));
      }
    }
    return messages;
  }

  protected String lastSentToGame() {
    List<String> messages = sentToGame();
    // Answers null rather than throwing when nothing was sent.
    return messages.isEmpty() ? null : messages.get(messages.size() - 1);
  }

  protected static boolean logged(String tag, String text) {
    return logCount(tag, text) > 0;
  }

  protected static int logCount(String tag, String text) {
    int count = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      // This is a substring match, so one log item counts at most once however often the text
      // occurs in it.
      count += item.msg.contains(text) ? 1 : 0;
    }
    return count;
  }
}
