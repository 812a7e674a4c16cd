/*
 * Drives StrategyPopupWindow from the command line under Robolectric. It reads -Dexpanded to
 * choose the layout and splits -Dtaps into view id names. Each name is resolved and clicked in
 * order. It then prints the popup's showing state, the stored preferences and the static mute
 * flag.
 */
package com.amap.api.col.strategy;

import android.app.Activity;
import android.view.Gravity;

import com.amap.api.navi.AmapRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

/**
 * The README's example: a host opens the popup, taps the views named in -Dtaps and prints what the
 * listener hears and what is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyPopupWindowExample {
  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Any value except the exact string "false" opens the popup expanded, and that includes an
    // unset property.
    boolean expanded = !"false".equals(System.getProperty("expanded"));
    StrategyPopupWindow popup = new StrategyPopupWindow(activity, expanded);
    // The collapsed layout gets its themed tab look only through updateTabStyles, which the
    // collapsed theme test also calls after opening.
    if (!expanded) {
      popup.updateTabStyles();
    }
    popup.setListener(new StrategyPopupWindow.StrategyListener() {
      @Override
      public void onBroadcastModeSelected(int broadcastMode) {
        System.out.println("onBroadcastModeSelected " + broadcastMode);
      }
      @Override
      public void onNightModeSelected(int dayNightMode) {
        System.out.println("onNightModeSelected " + dayNightMode);
      }
      @Override
      public void onCarDirectionSelected(int carDirectionMode) {
        System.out.println("onCarDirectionSelected " + carDirectionMode);
      }
      @Override
      public void onScaleAutoChangeChanged(boolean scaleAutoChange) {
        System.out.println("onScaleAutoChangeChanged " + scaleAutoChange);
      }
    });
    popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    System.out.println("popup shown, expanded: " + expanded);
    // Names are split on commas, and empty pieces are skipped; for example, an unset property or
    // "a,,b" gives only the names that are not empty.
    for (String name : System.getProperty("taps", "").split(",")) {
      if (!name.isEmpty()) {
        System.out.println("tap " + name);
        // Each name must be a view id resource name in the activity's package, such as
        // navi_sdk_rly_btn_left.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        popup.getContentView().findViewById(id).performClick();
      }
    }
    System.out.println("popup showing: " + popup.isShowing());
    // The TreeMap sorts the stored preferences by key so the printed order is stable; mode 0 is
    // MODE_PRIVATE, the same file NaviSettings opens.
    System.out.println("saved settings: " + new TreeMap<>(activity.getSharedPreferences("NaviSettings", 0).getAll()));
    // This is printed separately because the mute choice is kept in a static flag, not in the
    // stored preferences.
    System.out.println("mute mode: " + AmapRouteActivity.isMuteMode);
  }
}
