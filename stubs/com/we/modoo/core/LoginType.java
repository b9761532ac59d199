package com.we.modoo.core;

/** Stand-in for the Modoo login helper's login kinds (sign-in service, not rebuilt). */
public enum LoginType {
  Wechat
}
