package com.amap.api.navi.view.nightmode;

/** A view that switches between its day and night colours. */
public interface NightMode {
  void processNightMode(boolean isNightMode);
}
