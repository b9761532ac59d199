/*
 * One ladder stage, parsed from a flat JSON object into public fields with getters. fromJson fills
 * any absent key with a default. The two setters let callers update progress and withdraw status
 * after parsing, and LadderBean.toJson reads the getters to write the stage back out.
 */
package com.prirato.sdk.mission.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class StageItem {
  // Withdraw status
  public static final int WITHDRAW_STATUS_NO = 0;
  /**
   * These are the codes stored in mWithdrawStatus. A stage with no "withdraw_status" key parses as
   * 0, the same as WITHDRAW_STATUS_NO.
   */
  public static final int WITHDRAW_STATUS_FAIL = 1;
  public static final int WITHDRAW_STATUS_PROCESSING = 2;
  public static final int WITHDRAW_STATUS_REFUSED = 3;
  public static final int WITHDRAW_STATUS_SUCCESS = 100;

  public int mSequence;
  public String mId;
  public String mName;
  public String mWithdrawType;
  public int mPreCondition;
  public int mTargetDegree;
  public String mDetail;
  /**
   * NaN when the source had no "percent"; LadderBean.toJson checks for this before writing.
   */
  public double mPercent;

  public int mWithdrawStatus;

  public static StageItem fromJson(String jsonStr) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    try {
      StageItem ladderStage = new StageItem();
      JSONObject jsonObject = new JSONObject(jsonStr);
      // optInt and optString return 0 and an empty string for absent keys, so a stage with only an
      // id parses with sequence 0 and an empty name.
      ladderStage.mSequence = jsonObject.optInt("seq");
      ladderStage.mId = jsonObject.optString("id");
      ladderStage.mName = jsonObject.optString("name");
      ladderStage.mWithdrawType = jsonObject.optString("withdraw_type");
      ladderStage.mPreCondition = jsonObject.optInt("precondition");
      ladderStage.mTargetDegree = jsonObject.optInt("target_degree");
      ladderStage.mDetail = jsonObject.optString("detail");
      ladderStage.mPercent = jsonObject.optDouble("percent");
      ladderStage.mWithdrawStatus = jsonObject.optInt("withdraw_status");
      return ladderStage;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getDetail() {
    return mDetail;
  }

  public String getId() {
    return mId;
  }

  public double getPercent() {
    return mPercent;
  }

  public int getPreCondition() {
    return mPreCondition;
  }

  public int getSequence() {
    return mSequence;
  }

  public int getTargetDegree() {
    return mTargetDegree;
  }

  public String getTitle() {
    return mName;
  }

  public int getWithdrawStatus() {
    return mWithdrawStatus;
  }

  public String getWithdrawType() {
    return mWithdrawType;
  }

  public void setPercent(double percent) {
    this.mPercent = percent;
  }

  public void setWithdrawStatus(int withdrawStatus) {
    mWithdrawStatus = withdrawStatus;
  }

  @Override
  public String toString() {
    return "LadderPacketBean { "
        + "mSequence='" + mSequence + '\''
        + ", mId='" + mId + '\''
        + ", mName='" + mName + '\''
        + ", mWithdrawType='" + mWithdrawType + '\''
        + ", mPreCondition='" + mPreCondition + '\''
        + ", mTargetDegree='" + mTargetDegree + '\''
        + ", mDetail='" + mDetail + '\''
        + ", mPercent='" + mPercent + '\''
        + ", mWithdrawStatus='" + mWithdrawStatus + '\''
        + '}';
  }
}
