package com.prirato.sdk.mission.bean;

/** Stand-in for the PriraTo SDK's withdrawal request (stage service, not rebuilt). */
public class WithdrawInfo {
  public String stageItemId;
  public int grade;
  public String payMark;
  public String comment;
  public String userRealName;
  public String userIDCard;
  public String userPhoneNumber;
  public String withdrawChannel;

  public static class Builder {
    private final WithdrawInfo info = new WithdrawInfo();

    public Builder stageItemId(String id) { info.stageItemId = id; return this; }
    public Builder grade(int grade) { info.grade = grade; return this; }
    public Builder payMark(String mark) { info.payMark = mark; return this; }
    public Builder comment(String comment) { info.comment = comment; return this; }
    public Builder userRealName(String name) { info.userRealName = name; return this; }
    public Builder userIDCard(String card) { info.userIDCard = card; return this; }
    public Builder userPhoneNumber(String phone) { info.userPhoneNumber = phone; return this; }
    public Builder withdrawChannel(String channel) { info.withdrawChannel = channel; return this; }

    public WithdrawInfo build() {
      return info;
    }
  }
}
