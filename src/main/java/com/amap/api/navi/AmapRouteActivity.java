package com.amap.api.navi;

import android.app.Activity;

/**
 * Stand-in for the route screen, which is not part of this project: it only holds the mute flag
 * that StrategyPopupWindow reads.
 */
public class AmapRouteActivity extends Activity {
  public static boolean isMuteMode;
}
