package com.prirato.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirato.sdk.core.x.LadderBean;
import com.prirato.sdk.core.x.LadderMissionBean;
import com.prirato.sdk.mission.ResultCallback;
import com.prirato.sdk.mission.bean.StageItem;
import com.prirato.sdk.mission.bean.WithdrawInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PriraTo SDK's stage strategy (the stage server is not rebuilt; the stage data
 * is real). The server's ladder for an id is the data file ladder_ID.json beside this class; the
 * client keeps its copy with LadderBean.toJson in SharedPreferences. Answers come on a later turn
 * of the main looper, as a network answer would. No money moves here.
 */
public class ROXStageStrategy {
  private static final Map<String, ROXStageStrategy> INSTANCES = new HashMap<>();
  private final String strategyId;

  private ROXStageStrategy(String strategyId) {
    this.strategyId = strategyId;
  }

  public static synchronized ROXStageStrategy getInstance(String strategyId) {
    return INSTANCES.computeIfAbsent(strategyId, ROXStageStrategy::new);
  }

  /** Answers the kept stages, or the server's ladder when no copy is kept. */
  public void syncList(ResultCallback<List<StageItem>> callback) {
    PriraTo.answer(() -> {
      String kept = prefs().getString(strategyId, null);
      LadderBean ladder = LadderBean.fromJson(kept != null ? kept : serverLadder());
      if (ladder == null) {
        callback.onFailed(404, "no ladder for " + strategyId);
        return;
      }
      keep(ladder);
      callback.onSuccess(ladder.stages);
    });
  }

  public List<StageItem> getList() {
    LadderBean ladder = keptLadder();
    return ladder == null ? new ArrayList<>() : ladder.stages;
  }

  /**
   * The server moves the stage with this sequence one step of 100 / target_degree (at most 100)
   * and writes a mission record; the client reads the record and sets the stage's percent.
   */
  public void doMission(String missionId, String sequence, double bonus,
      ResultCallback<List<StageItem>> callback) {
    PriraTo.answer(() -> {
      LadderBean ladder = keptLadder();
      StageItem stage = find(ladder, sequence, true);
      if (stage == null) {
        callback.onFailed(404, "unknown stage " + sequence);
        return;
      }
      double percent = Double.isNaN(stage.getPercent()) ? 0 : stage.getPercent();
      double step = 100.0 / stage.getTargetDegree();
      Map<String, Object> record = new HashMap<>();
      record.put("id", UUID.randomUUID().toString());
      record.put("user_id", PriraTo.getUserId());
      record.put("mission_id", missionId);
      record.put("ladder_id", strategyId);
      record.put("packet_id", stage.getId());
      record.put("bonus_type", "percent");
      record.put("bonus", step);
      record.put("executed_at", String.valueOf(System.currentTimeMillis()));
      Map<String, Object> answer = new HashMap<>();
      answer.put("percent", Math.min(100, percent + step));
      answer.put("packet_id", stage.getId());
      answer.put("record", new JSONObject(record));
      String json = new JSONObject(answer).toString();
      PriraTo.eventCallback().onEventJson("mission_record", json);

      LadderMissionBean mission = LadderMissionBean.fromJson(json);
      find(ladder, mission.packetId, false).setPercent(mission.packetProgress);
      keep(ladder);
      callback.onSuccess(ladder.stages);
    });
  }

  /**
   * Needs a WeChat-bound user (asks the game through the registered WeChat callback) and a stage
   * at 100 percent not yet withdrawn; the stage then waits for payment as PROCESSING.
   */
  public void withdraw(WithdrawInfo info, ResultCallback<List<StageItem>> callback) {
    PriraTo.answer(() -> {
      if (PriraTo.isWeChatBound()) {
        withdrawBound(info, callback);
      } else {
        PriraTo.weChatCallback().registerWeChat((success, msg) -> {
          if (success) {
            withdrawBound(info, callback);
          } else {
            callback.onFailed(401, "wechat is not bound: " + msg);
          }
        });
      }
    });
  }

  private void withdrawBound(WithdrawInfo info, ResultCallback<List<StageItem>> callback) {
    LadderBean ladder = keptLadder();
    StageItem stage = find(ladder, info.stageItemId, false);
    if (stage == null) {
      callback.onFailed(404, "unknown stage " + info.stageItemId);
    } else if (!(stage.getPercent() >= 100)) {
      callback.onFailed(1001, "stage is not finished: " + stage.getPercent() + "%");
    } else if (stage.getWithdrawStatus() != StageItem.WITHDRAW_STATUS_NO
        && stage.getWithdrawStatus() != StageItem.WITHDRAW_STATUS_FAIL) {
      callback.onFailed(1002, "stage is already withdrawn, status " + stage.getWithdrawStatus());
    } else {
      stage.setWithdrawStatus(StageItem.WITHDRAW_STATUS_PROCESSING);
      keep(ladder);
      callback.onSuccess(ladder.stages);
    }
  }

  public void clearStageData() {
    prefs().edit().remove(strategyId).apply();
  }

  private static StageItem find(LadderBean ladder, String key, boolean bySequence) {
    if (ladder != null) {
      for (StageItem stage : ladder.stages) {
        if (key != null && key.equals(bySequence ? String.valueOf(stage.getSequence()) : stage.getId())) {
          return stage;
        }
      }
    }
    return null;
  }

  private LadderBean keptLadder() {
    return LadderBean.fromJson(prefs().getString(strategyId, null));
  }

  private void keep(LadderBean ladder) {
    prefs().edit().putString(strategyId, ladder.toJson()).apply();
  }

  private SharedPreferences prefs() {
    return PriraTo.context().getSharedPreferences("rox_stage_strategy", Context.MODE_PRIVATE);
  }

  private String serverLadder() {
    try (InputStream in = ROXStageStrategy.class.getResourceAsStream("ladder_" + strategyId + ".json")) {
      return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return null;
    }
  }
}
