/*
 * Holds a ladder's id, checksum and ordered stages, and converts them from and to JSON. fromJson
 * reads a top-level "ladder" object and a "data" array, and turns each array element into a
 * StageItem. toJson writes the same keys, so its output fed back to fromJson gives the same
 * fields.
 */
package com.prirato.sdk.core.x;

import android.text.TextUtils;

import com.prirato.sdk.mission.bean.StageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LadderBean {
  public String id;
  public String checksum;
  public List<StageItem> stages = new ArrayList<>();

  public static LadderBean fromJson(String result) {
    // Empty or null input returns null. So does any parse error, including a missing "ladder" or
    // "data", because the next dereference throws and lands in the catch.
    if (TextUtils.isEmpty(result)) {
      return null;
    }
    try {
      LadderBean ladderBean = new LadderBean();
      JSONObject jsonObject = new JSONObject(result);
      JSONObject ladder = jsonObject.optJSONObject("ladder");
      ladderBean.id = ladder.optString("id");
      ladderBean.checksum = ladder.optString("checksum");

      JSONArray stages = jsonObject.optJSONArray("data");
      for (int i = 0, count = stages.length(); i < count; i++) {
        JSONObject stage = (JSONObject) stages.get(i);
        StageItem stageItem = StageItem.fromJson(stage.toString());
        // Stages that StageItem cannot parse are skipped, so the list can be shorter than the
        // array.
        if (stageItem != null) {
          ladderBean.stages.add(stageItem);
        }
      }
      return ladderBean;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public String toString() {
    // Returns null when serialization throws.
    return toJson();
  }

  public String toJson() {
    try {
      JSONObject result = new JSONObject();
      JSONObject ladder = new JSONObject();
      ladder.put("id", id);
      ladder.put("checksum", checksum);
      result.put("ladder", ladder);

      JSONArray stages = new JSONArray();
      // These keys match those read by StageItem.fromJson, with getTitle written under "name".
      for (StageItem e : this.stages) {
        JSONObject stage = new JSONObject();
        stage.put("seq", e.getSequence());
        stage.put("id", e.getId());
        stage.put("name", e.getTitle());
        stage.put("withdraw_type", e.getWithdrawType());
        stage.put("precondition", e.getPreCondition());
        stage.put("target_degree", e.getTargetDegree());
        stage.put("detail", e.getDetail());
        // A NaN percent (absent when parsed) can't be written as JSON; it stays absent.
        if (!Double.isNaN(e.getPercent())) {
          stage.put("percent", e.getPercent());
        }
        stage.put("withdraw_status", e.getWithdrawStatus());
        stages.put(stage);
      }
      result.put("data", stages);

      return result.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
