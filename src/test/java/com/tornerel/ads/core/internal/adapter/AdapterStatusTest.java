/*
 * Checks AdapterStatus, which decides whether a scene's ad may load or take part in header bidding
 * from its load state, an expiry time and per-error back-off windows. Each test builds a status
 * through status(), passing the expiry, error, no-fill and invalid times and the header-bidding
 * flag in that order. The test then drives it with the start, finish, error and mark calls. Time
 * rules are checked by sleeping past a short window, and back-off results by reading the last line
 * AdapterStatus logged.
 */
package com.tornerel.ads.core.internal.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.c.a.c;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 25: the rules by which AdapterStatus lets a scene's ad load. */
@RunWith(RobolectricTestRunner.class)
public class AdapterStatusTest {
  /**
   * A window in milliseconds, short enough for the tests to wait past.
   */
  private static final int SHORT = 250;

  private static AdapterStatus status(int expire, int error, int noFill, int invalid,
      boolean headerBidding) {
    // The first two constructor arguments are the same in every test; only the five helper
    // parameters vary.
    return new AdapterStatus(new c("item", 10000, expire, error, noFill, invalid, headerBidding));
  }

  private static void waitPast(int millis) throws InterruptedException {
    // Sleeping twice the window keeps timing jitter from leaving the test still inside it.
    Thread.sleep(millis * 2L);
  }

  private static String lastCheck() {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdapterStatus");
    // The latest log line holds the outcome of the last check; this assumes at least one line was
    // logged under the tag.
    return logs.get(logs.size() - 1).msg;
  }

  @Test
  public void loadingOrAnUnexpiredAdBlocksALoad() throws InterruptedException {
    AdapterStatus status = status(SHORT, 0, 0, 0, false);
    assertTrue(status.canLoad());
    status.startLoading();
    assertFalse(status.canLoad());
    status.finishLoading();
    // While an ad is loaded and unexpired, a new load is blocked; once the expiry passes, a load
    // is allowed again, and markInvalid keeps it allowed.
    assertTrue(status.isReadyAndUnexpired());
    assertFalse(status.canLoad());
    waitPast(SHORT);
    assertFalse(status.isReadyAndUnexpired());
    assertTrue(status.canLoad());
    status.markInvalid();
    assertTrue(status.canLoad());
  }

  @Test
  public void eachErrorCodeStartsItsOwnBackOff() throws InterruptedException {
    // codes[i] pairs with windows[i]: code 3 uses the no-fill time of 2000 ms, code 1 the invalid
    // time of 3000 ms, and code 2 the error time of 1000 ms.
    int[] codes = {3, 1, 2};
    String[] windows = {"hasPassNoFillInterval 2000ms :false", "hasPassInvalidInterval 3000ms :false",
        "hasPassErrorInterval 1000ms :false"};
    for (int i = 0; i < codes.length; i++) {
      AdapterStatus status = status(0, 1000, 2000, 3000, false);
      status.startLoading();
      status.onError(new AdError(codes[i], "failed"));
      assertFalse(status.isLoading());
      assertFalse(status.canLoad());
      // The last log is passed as the message, so a failure shows which check ran.
      assertTrue(lastCheck(), lastCheck().contains(windows[i]));
    }

    // With every window set to SHORT, the block from an error lifts once that window has passed.
    AdapterStatus status = status(0, SHORT, SHORT, SHORT, false);
    status.onError(new AdError(2, "failed"));
    assertFalse(status.canLoad());
    waitPast(SHORT);
    assertTrue(status.canLoad());
  }

  @Test
  public void aFailedLoadRevertsToTheStatusBeforeIt() {
    AdapterStatus status = status(0, 0, 0, 0, false);
    // A ready ad whose reload fails stays ready, and so does one hit by a second error while not
    // loading; only after markInvalid does a failed load leave it neither ready nor loading.
    status.finishLoading();
    status.startLoading();
    status.onError(new AdError(3, "no fill"));
    assertTrue(status.isReady());

    status.onError(new AdError(3, "no fill"));
    assertTrue(status.isReady());

    status.markInvalid();
    status.startLoading();
    status.onError(new AdError(1, "invalid"));
    assertFalse(status.isReady());
    assertFalse(status.isLoading());
  }

  @Test
  public void adjustedFinishKeepsTheLastLoadsDuration() throws InterruptedException {
    AdapterStatus status = status(0, 0, 0, 0, false);
    status.startLoading();
    // The adjusted finish moves the end time forward but keeps the last duration; a load of at
    // least 30 ms keeps that value even though more time has since passed.
    Thread.sleep(30);
    status.finishLoading();
    long duration = status.getLoadDuration();
    long end = status.getLoadEndTime();
    assertTrue(duration >= 30);
    Thread.sleep(30);
    status.finishLoadingAdjusted();
    assertEquals(duration, status.getLoadDuration());
    assertTrue(status.getLoadEndTime() >= end + 30);
    assertTrue(status.isReady());

    // Right after a new start, the adjusted finish gives a duration of 0.
    status.startLoading();
    status.finishLoadingAdjusted();
    assertEquals(0, status.getLoadDuration());
  }

  @Test
  public void headerBiddingStateDecidesFirstInCanLoad() throws InterruptedException {
    // With header bidding on, its own state answers canLoad first. Loading blocks a load, while
    // ready with an unexpired ad allows one despite the 60000 ms error back-off. Once the expiry
    // passes, a load is blocked again.
    AdapterStatus status = status(SHORT, 60000, 0, 0, true);
    status.markLoading();
    assertFalse(status.canLoad());
    status.onError(new AdError(2, "failed"));
    status.markReady();
    assertTrue(status.canLoad());
    waitPast(SHORT);
    assertFalse(status.canLoad());

    // Without header bidding, markLoading does not block a load.
    AdapterStatus plain = status(0, 0, 0, 0, false);
    plain.markLoading();
    assertTrue(plain.canLoad());
  }

  @Test
  public void headerBiddingNeedsNoLoadNoReadyAdAndNoBackOff() throws InterruptedException {
    // Header bidding is refused when the flag was not set.
    assertFalse(status(0, 0, 0, 0, false).canHeaderBidding());

    AdapterStatus status = status(0, 0, SHORT, 0, true);
    assertTrue(status.canHeaderBidding());
    status.markLoading();
    assertFalse(status.canHeaderBidding());
    status.markReady();
    assertFalse(status.canHeaderBidding());
    // A no-fill failure blocks header bidding until the no-fill window has passed; a normal load,
    // or a loaded ad, blocks it again.
    status.markFailed(new AdError(3, "no fill"));
    assertFalse(status.canHeaderBidding());
    waitPast(SHORT);
    assertTrue(status.canHeaderBidding());
    status.startLoading();
    assertFalse(status.canHeaderBidding());
    status.finishLoading();
    assertFalse(status.canHeaderBidding());
  }

  @Test
  public void durationsAreZeroUnlessTheEndFollowsTheStart() throws InterruptedException {
    AdapterStatus status = status(0, 0, 0, 0, false);
    // Elapsed times are kept per key. "load" ends after it starts and reads more than 0. "stale"
    // ends before it starts and reads 0, as do unknown and null keys.
    status.recordStartTime("load");
    status.recordEndTime("stale");
    Thread.sleep(5);
    status.recordEndTime("load");
    status.recordStartTime("stale");
    assertTrue(status.getElapsedTime("load") > 0);
    assertEquals(0, status.getElapsedTime("stale"));
    assertEquals(0, status.getElapsedTime("unknown"));
    assertEquals(0, status.getElapsedTime(null));

    assertEquals(0, status.getRequestDuration());
    status.markRequestStart();
    Thread.sleep(5);
    status.markRequestEnd();
    assertTrue(status.getRequestDuration() > 0);
    // Clearing the start, or a start newer than the last end, makes the request duration 0.
    status.clearRequestStart();
    assertEquals(0, status.getRequestDuration());
    Thread.sleep(5);
    status.markRequestStart();
    assertEquals(0, status.getRequestDuration());
  }
}
