/*
 * Checks the JSON readers of LadderBean, LadderMissionBean and StageItem: what each keeps, which
 * absent keys fall back to defaults, and which inputs make fromJson return null. The ladder test
 * writes a bean with toJson and reads it back to show that no field is lost.
 */
package com.prirato.sdk.core.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirato.sdk.mission.bean.StageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: what the stage server sends and what the stage strategy keeps. */
@RunWith(RobolectricTestRunner.class)
public class LadderBeansTest {
  private static final String STAGE = "{\"seq\":2,\"id\":\"s2\",\"name\":\"1元\","
      + "\"withdraw_type\":\"wechat\",\"precondition\":1,\"target_degree\":4,\"detail\":\"d\","
      + "\"percent\":25.5,\"withdraw_status\":3}";

  @Test
  public void ladderRoundTripKeepsEveryField() {
    // The second stage is an empty object, yet it is still kept, with default fields.
    LadderBean ladder = LadderBean.fromJson(
        "{\"ladder\":{\"id\":\"pay1\",\"checksum\":\"c9\"},\"data\":[" + STAGE + ",{}]}");
    // Changing the status before writing shows that toJson writes the current value; the 3 from
    // the input becomes 100 in the copy.
    ladder.stages.get(0).setWithdrawStatus(StageItem.WITHDRAW_STATUS_SUCCESS);
    LadderBean copy = LadderBean.fromJson(ladder.toJson());

    assertEquals("pay1", copy.id);
    assertEquals("c9", copy.checksum);
    assertEquals(ladder.stages.get(0).toString(), copy.stages.get(0).toString());
    assertEquals("LadderPacketBean { mSequence='2', mId='s2', mName='1元', mWithdrawType='wechat', "
        + "mPreCondition='1', mTargetDegree='4', mDetail='d', mPercent='25.5', "
        + "mWithdrawStatus='100'}", copy.stages.get(0).toString());
    // An absent percent reads as NaN, not 0; the test still passes because JUnit's double
    // assertEquals counts NaN as equal to NaN.
    assertEquals(Double.NaN, copy.stages.get(1).getPercent(), 0);
  }

  @Test
  public void ladderIsNullForEmptyTextNoLadderOrABadStage() {
    // Null comes back for empty or null text, a missing ladder, a missing data array, or a stage
    // that is not an object.
    assertNull(LadderBean.fromJson(""));
    assertNull(LadderBean.fromJson(null));
    assertNull(LadderBean.fromJson("{\"data\":[" + STAGE + "]}"));
    assertNull(LadderBean.fromJson("{\"ladder\":{\"id\":\"pay1\"}}"));
    assertNull(LadderBean.fromJson("{\"ladder\":{\"id\":\"pay1\"},\"data\":[1]}"));
  }

  @Test
  public void missionReadsPercentAndTheRecordWhosePacketIdWins() {
    // The record's packet_id "s2" is kept over the top-level "top", and percent 75 becomes the
    // packet progress 75.0.
    LadderMissionBean mission = LadderMissionBean.fromJson("{\"percent\":75,\"packet_id\":\"top\","
        + "\"record\":{\"id\":\"r1\",\"user_id\":\"u1\",\"mission_id\":\"watchad\","
        + "\"ladder_id\":\"pay1\",\"packet_id\":\"s2\",\"bonus_type\":\"percent\",\"bonus\":25,"
        + "\"executed_at\":\"t\"}}");
    assertEquals("LadderMissionBean { mPacketId='s2', mPacketProgress='75.0', mRecordId='r1', "
        + "mUserId='u1', mMissionId='watchad', mLadderId='pay1', mBonusType='percent', "
        + "mBonus='25.0', mExecuteTime='t'}", mission.toString());

    // With an empty record, the packet id is empty even though a top-level one exists, and the
    // progress is NaN; with no record at all, the result is null.
    mission = LadderMissionBean.fromJson("{\"packet_id\":\"top\",\"record\":{}}");
    assertEquals("", mission.packetId);
    assertEquals(Double.NaN, mission.packetProgress, 0);
    assertNull(LadderMissionBean.fromJson("{\"percent\":75}"));
    assertNull(LadderMissionBean.fromJson(""));
  }

  @Test
  public void stageReadsAbsentKeysAsDefaults() {
    // An empty object gives zero numbers, empty strings, a NaN percent and the no-withdrawal
    // status; empty or non-JSON text gives null.
    StageItem stage = StageItem.fromJson("{}");
    assertEquals(0, stage.getSequence());
    assertEquals("", stage.getId());
    assertEquals("", stage.getTitle());
    assertEquals(0, stage.getTargetDegree());
    assertEquals(Double.NaN, stage.getPercent(), 0);
    assertEquals(StageItem.WITHDRAW_STATUS_NO, stage.getWithdrawStatus());
    assertNull(StageItem.fromJson(""));
    assertNull(StageItem.fromJson("{not json"));
  }
}
