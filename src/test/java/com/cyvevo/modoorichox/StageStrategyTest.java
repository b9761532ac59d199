/*
 * Checks PriraToStageStrategy, which keeps the stage list for the signed-in user and sends it to
 * the game as quote-delimited JSON-like text. It also applies missions to stage progress and runs
 * withdrawals. Most tests first register a visitor and call Init, since missions and withdrawals
 * need both a user and a synced list. The last tests call ListToJson and GetItemStatus directly
 * with built items and codes.
 */
package com.cyvevo.modoorichox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirato.sdk.mission.bean.StageItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Jobs 15-17: the stage list, missions and withdrawals, and how the list reaches the game. */
public class StageStrategyTest extends AppTestBase {

  /**
   * Each step is followed by an idle because registration and the sync finish on the main looper.
   */
  private static void visitorWithSyncedStages() {
    UserActivity.RegisterVisitor("");
    idle();
    PriraToStageStrategy.Init();
    idle();
  }

  private static StageItem stage(int sequence, String id, double percent, int status) {
    // The item is built from JSON so fromJson fills every field; the percent is set afterwards,
    // since this JSON carries none.
    StageItem item = StageItem.fromJson("{\"seq\":" + sequence + ",\"id\":\"" + id
        + "\",\"name\":\"n" + sequence + "\",\"withdraw_type\":\"wechat\",\"precondition\":1,"
        + "\"target_degree\":2,\"detail\":\"d\",\"withdraw_status\":" + status + "}");
    item.setPercent(percent);
    return item;
  }

  @Test
  public void initWithoutAUserOnlyLogs() {
    PriraToStageStrategy.Init();
    idle();
    assertTrue(logged("【StageStrategy】", "用户ID为空，请先登录"));
    assertEquals(Collections.emptyList(), sentToGame());
  }

  @Test
  public void initSyncsTheStagesToTheGameAndClearDropsThem() {
    visitorWithSyncedStages();
    // The synced list holds three stages, and its text is the same text sent with
    // StageStrategyUpdate.
    assertEquals(3, PriraToStageStrategy.GetList().size());
    String json = PriraToStageStrategy.GetListJson();
    assertTrue(json.startsWith("[{'Sequence':'1','ID':'s1',"));
    assertEquals("StageStrategyUpdate " + json, lastSentToGame());

    // Clearing empties the list, which then writes as "[]".
    PriraToStageStrategy.clearStageData();
    assertEquals("[]", PriraToStageStrategy.GetListJson());
  }

  @Test
  public void missionsMoveTheStageProgress() {
    visitorWithSyncedStages();
    // The last argument picks the stage. "2" moves the stage at index 1, whose target degree is 2,
    // so one mission gives 50.0 and a second gives 100.0; "9" matches no stage.
    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "2");
    idle();
    assertEquals(50.0, PriraToStageStrategy.GetList().get(1).getPercent(), 0);
    assertEquals("DoMissionSuccess " + PriraToStageStrategy.GetListJson(), lastSentToGame());
    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "2");
    idle();
    assertTrue(lastSentToGame().contains("'ID':'s2','Title':'1元','WithdrawType':'wechat',"
        + "'PreCondition':'1','TargetDegree':'2','Detail':'看2次视频','Percent':'100.0'"));

    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "9");
    idle();
    assertEquals("DoMissionFail unknown stage 9", lastSentToGame());
  }

  @Test
  public void missionWithoutAUserFails() {
    visitorWithSyncedStages();
    // Logging out after the sync keeps the list but removes the user, which the mission checks
    // first.
    UserActivity.Logout();
    idle();
    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "1");
    idle();
    assertEquals("DoMissionFail 用户ID为空，请先登录", lastSentToGame());
  }

  @Test
  public void withdrawalNeedsAFinishedStageAndBindsWeChatFirst() {
    visitorWithSyncedStages();
    // Withdrawing binds WeChat first, so the binding succeeds even though the withdrawal is
    // refused at 0.0%.
    PriraToStageStrategy.Withdraw("s1", 0);
    idle();
    assertTrue(logged("【WXEvent】", "绑定成功"));
    assertEquals("WithdrawFail stage is not finished: 0.0%", lastSentToGame());

    // One mission finishes stage s1; the withdrawal then succeeds and marks the stage as
    // processing.
    PriraToStageStrategy.DoMission(Constants.MISSION_ID, "1");
    idle();
    PriraToStageStrategy.Withdraw("s1", 0);
    idle();
    assertEquals("WithdrawSuccess " + PriraToStageStrategy.GetListJson(), lastSentToGame());
    assertEquals(StageItem.WITHDRAW_STATUS_PROCESSING,
        PriraToStageStrategy.GetList().get(0).getWithdrawStatus());

    // A repeated withdrawal is refused with the status code, where 2 is the processing status.
    PriraToStageStrategy.Withdraw("s1", 0);
    idle();
    assertEquals("WithdrawFail stage is already withdrawn, status 2", lastSentToGame());
  }

  @Test
  public void withdrawalWithoutAUserSendsNothing() {
    visitorWithSyncedStages();
    UserActivity.Logout();
    idle();
    // Without a user, a withdrawal sends nothing, so the message count stays the same.
    int sent = sentToGame().size();
    PriraToStageStrategy.Withdraw("s1", 0);
    idle();
    assertEquals(sent, sentToGame().size());
  }

  @Test
  public void listToJsonWritesEachItemWithCommasBetween() {
    // Null and an empty list both write as "[]".
    assertEquals("[]", PriraToStageStrategy.ListToJson(null));
    assertEquals("[]", PriraToStageStrategy.ListToJson(new ArrayList<>()));
    // Items are joined by a single comma with no spacing, and every value is quoted, numbers
    // included; Status is the name GetItemStatus gives.
    assertEquals("[{'Sequence':'1','ID':'a','Title':'n1','WithdrawType':'wechat',"
            + "'PreCondition':'1','TargetDegree':'2','Detail':'d','Percent':'50.0',"
            + "'Status':'WITHDRAW_STATUS_NO'},{'Sequence':'2','ID':'b','Title':'n2',"
            + "'WithdrawType':'wechat','PreCondition':'1','TargetDegree':'2','Detail':'d',"
            + "'Percent':'100.0','Status':'WITHDRAW_STATUS_SUCCESS'}]",
        PriraToStageStrategy.ListToJson(Arrays.asList(
            stage(1, "a", 50, StageItem.WITHDRAW_STATUS_NO),
            stage(2, "b", 100, StageItem.WITHDRAW_STATUS_SUCCESS))));
  }

  @Test
  public void itemStatusNamesEachCode() {
    assertEquals("WITHDRAW_STATUS_NO", PriraToStageStrategy.GetItemStatus(0));
    assertEquals("WITHDRAW_STATUS_FAIL", PriraToStageStrategy.GetItemStatus(1));
    assertEquals("WITHDRAW_STATUS_PROCESSING", PriraToStageStrategy.GetItemStatus(2));
    assertEquals("WITHDRAW_STATUS_REFUSED", PriraToStageStrategy.GetItemStatus(3));
    assertEquals("WITHDRAW_STATUS_SUCCESS", PriraToStageStrategy.GetItemStatus(100));
    // A code with no name, such as 4, gives an empty string.
    assertEquals("", PriraToStageStrategy.GetItemStatus(4));
  }
}
