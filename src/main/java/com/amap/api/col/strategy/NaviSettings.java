/*
 * Reads and writes the navigation popup's settings in the private SharedPreferences file
 * "NaviSettings". The getters take a key and a default. Most named setters write one fixed key
 * through apply(). setBroadcastMuted writes nothing and only sets the static
 * AmapRouteActivity.isMuteMode flag.
 */
package com.amap.api.col.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.navi.AmapRouteActivity;

/**
 * The popup's saved settings, in one SharedPreferences file. Each setter writes the key that the
 * popup reads back.
 */
public final class NaviSettings {
  private static SharedPreferences preferences(Context context) {
    // The tests and the example open "NaviSettings" with mode 0 themselves, so this name must stay
    // the same in all three places.
    return context.getSharedPreferences("NaviSettings", Context.MODE_PRIVATE);
  }
  public static boolean getBoolean(Context context, String key) {
    // A key that was never written reads as false.
    return getBoolean(context, key, false);
  }
  public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    return preferences(context).getBoolean(key, defaultValue);
  }
  public static int getInt(Context context, String key, int defaultValue) {
    return preferences(context).getInt(key, defaultValue);
  }
  private static void putBoolean(Context context, String key, boolean value) {
    // apply() updates the in-memory copy at once and writes to disk in the background, so a read
    // right after this call already sees the new value.
    preferences(context).edit().putBoolean(key, value).apply();
  }
  private static void putInt(Context context, String key, int value) {
    preferences(context).edit().putInt(key, value).apply();
  }
  public static void setStrategyTab1(Context context, boolean selected) {
    putBoolean(context, "NAVI_STRATEGY_TAB1", selected);
  }
  public static void setStrategyTab2(Context context, boolean selected) {
    putBoolean(context, "NAVI_STRATEGY_TAB2", selected);
  }
  public static void setStrategyTab3(Context context, boolean selected) {
    putBoolean(context, "NAVI_STRATEGY_TAB3", selected);
  }
  public static void setStrategyTab4(Context context, boolean selected) {
    putBoolean(context, "NAVI_STRATEGY_TAB4", selected);
  }
  public static void setBroadcastMode(Context context, int broadcastMode) {
    // The int is stored as given, with no range check; the tests save 7 and expect the popup to
    // select no broadcast option.
    putInt(context, "SCALE_BROADCAST_CHANGE", broadcastMode);
  }
  /**
   * Sets the mute flag that StrategyPopupWindow.selectBroadcastMode reads, so that a popup opened
   * later shows mute checked.
   */
  public static void setBroadcastMuted(Context context, boolean muted) {
    // The flag lives only in a static field, so it lasts for the process and is lost on restart;
    // the Context argument is not used.
    AmapRouteActivity.isMuteMode = muted;
  }
  public static void setDayNightMode(Context context, int dayNightMode) {
    putInt(context, "DAY_NIGHT_MODE", dayNightMode);
  }
  public static void setCarDirectionMode(Context context, int carDirectionMode) {
    putInt(context, "CAR_DIRECTION_MODE", carDirectionMode);
  }
  public static void setScaleAutoChange(Context context, boolean scaleAutoChange) {
    putBoolean(context, "SCALE_AUTO_CHANGE", scaleAutoChange);
  }
}
