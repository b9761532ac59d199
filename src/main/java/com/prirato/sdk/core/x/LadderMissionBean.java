/*
 * Parses one ladder mission record from JSON into public fields. It reads a top-level percent and
 * packet_id plus a nested "record" object, and toString prints every field for logging.
 */
package com.prirato.sdk.core.x;

import android.text.TextUtils;

import org.json.JSONObject;

public class LadderMissionBean {
  public String recordId;
  public String userId;
  public String missionId;
  public String ladderId;
  public String packetId;
  public String bonusType;
  public double bonus;
  public String executedAt;
  public double packetProgress;

  public static LadderMissionBean fromJson(String result) {
    if (TextUtils.isEmpty(result)) {
      return null;
    }
    try {
      LadderMissionBean mission = new LadderMissionBean();
      JSONObject jsonObject = new JSONObject(result);
      // optDouble yields NaN when "percent" is missing, and toString then prints NaN.
      mission.packetProgress = jsonObject.optDouble("percent");
      mission.packetId = jsonObject.optString("packet_id");

      // A missing "record" gives null here, so the next line throws and the catch returns null.
      JSONObject record = jsonObject.optJSONObject("record");
      mission.recordId = record.optString("id");
      mission.userId = record.optString("user_id");
      mission.missionId = record.optString("mission_id");
      mission.ladderId = record.optString("ladder_id");
      // This overwrites the top-level packet_id read above. If "record" has no packet_id,
      // optString returns an empty string and the top-level value is lost.
      mission.packetId = record.optString("packet_id");
      mission.bonusType = record.optString("bonus_type");
      mission.bonus = record.optDouble("bonus");
      mission.executedAt = record.optString("executed_at");
      return mission;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public String toString() {
    return "LadderMissionBean { "
        + "mPacketId='" + packetId + '\''
        + ", mPacketProgress='" + packetProgress + '\''
        + ", mRecordId='" + recordId + '\''
        + ", mUserId='" + userId + '\''
        + ", mMissionId='" + missionId + '\''
        + ", mLadderId='" + ladderId + '\''
        + ", mBonusType='" + bonusType + '\''
        + ", mBonus='" + bonus + '\''
        + ", mExecuteTime='" + executedAt + '\''
        + '}';
  }
}
