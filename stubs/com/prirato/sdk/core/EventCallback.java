package com.prirato.sdk.core;

import java.util.Map;

/** Stand-in for the PriraTo SDK's event listener (not rebuilt). */
public interface EventCallback {
  void onEvent(String name);

  void onEvent(String name, String value);

  void onEvent(String name, Map<String, Object> map);

  void onEventJson(String name, String json);
}
