package com.we.modoo.callback;

/** Stand-in for the Modoo login helper's result callback (sign-in service, not rebuilt). */
public interface LoginCallback {
  void loginSuccess(String code);

  void loginCancel(String msg);

  void loginFailed(String msg);
}
