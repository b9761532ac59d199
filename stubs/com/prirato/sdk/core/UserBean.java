package com.prirato.sdk.core;

/** Stand-in for the PriraTo SDK's signed-in user (sign-in service, not rebuilt). */
public class UserBean {
  private final String userId;
  private final String userName;
  private final String avatar;

  public UserBean(String userId, String userName, String avatar) {
    this.userId = userId;
    this.userName = userName;
    this.avatar = avatar;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public String getAvatar() {
    return avatar;
  }
}
