/*
 * Robolectric tests for StrategyPopupWindow. Each test opens a popup on a fresh Activity through
 * open and drives it with clicks, a touch event or processNightMode. It then checks view state,
 * values read back through NaviSettings and the listener callbacks. The listener records those
 * callbacks as strings in calls. setUp resets the static state that outlives a popup: the mute
 * flag, the tab theme, whether the strategy section is shown and the countdown.
 */
package com.amap.api.col.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrategyPopupWindowTest {
  private Activity activity;
  private StrategyPopupWindow popup;
  /**
   * Holds the callback log in the order the callbacks arrive, for example "broadcast:1". Every
   * popup opened in one test writes here, because each open adds a listener.
   */
  private final List<String> calls = new ArrayList<>();

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // These are static fields, so values set by one test would carry into the next without this
    // reset.
    AmapRouteActivity.isMuteMode = false;
    ResourceHelper.theme = 0;
    AmapNaviPage.getInstance().setShowRouteStrategyPreferenceView(true);
    StrategyPopupWindow.resetCountdown();
  }

  private void open(boolean expanded) {
    // Each call replaces popup with a new window. The helpers below look only at this newest
    // popup, and earlier popups are not dismissed.
    popup = new StrategyPopupWindow(activity, expanded);
    popup.setListener(new StrategyPopupWindow.StrategyListener() {
      @Override
      public void onBroadcastModeSelected(int broadcastMode) {
        calls.add("broadcast:" + broadcastMode);
      }
      @Override
      public void onNightModeSelected(int dayNightMode) {
        calls.add("night:" + dayNightMode);
      }
      @Override
      public void onCarDirectionSelected(int carDirectionMode) {
        calls.add("car:" + carDirectionMode);
      }
      @Override
      public void onScaleAutoChangeChanged(boolean scaleAutoChange) {
        calls.add("scale:" + scaleAutoChange);
      }
    });
    popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * The generic return lets the caller assign the view to the type it needs; a wrong type fails at
   * the caller with a ClassCastException.
   */
  private <T extends View> T view(int id) {
    return popup.getContentView().findViewById(id);
  }

  private void tap(int id) {
    view(id).performClick();
  }

  /**
   * Strategy tabs, day/night options and car direction options are read through View.isSelected.
   * The broadcast buttons and the scale box are read as CompoundButtons through checked.
   */
  private boolean selected(int id) {
    return view(id).isSelected();
  }

  private boolean checked(int id) {
    return ((CompoundButton) view(id)).isChecked();
  }

  private int savedInt(String key) {
    // A default of -1 marks a key that was never written, which cannot be confused with the stored
    // values 0 to 2.
    return NaviSettings.getInt(activity, key, -1);
  }

  private int resId(Drawable drawable) {
    // The Robolectric shadow records which drawable resource a Drawable was loaded from, so the
    // theme test can compare backgrounds and icons by resource id.
    return shadowOf(drawable).getCreatedFromResId();
  }

  private void assertCalls(String... expected) {
    // Calling assertCalls with no arguments asserts that no callback fired since the last check.
    assertEquals(List.of(expected), calls);
    calls.clear();
  }

  @Test
  public void opensSectionsAndRestoresSavedValues() {
    open(true);
    assertEquals(View.VISIBLE, view(R.id.navi_sdk_rly_broadcast).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.navigation_mode_view).getVisibility());
    assertEquals(View.VISIBLE, view(R.id.navigation_dayNight_mode).getVisibility());
    // With nothing stored, the defaults are the left broadcast button, the auto day/night option,
    // 3D up and a checked scale box.
    assertTrue(checked(R.id.navi_sdk_rly_btn_left));
    assertTrue(selected(R.id.navi_sdk_nightmode_select_auto));
    assertTrue(selected(R.id.navigation_3d_up_radio_btn));
    assertTrue(checked(R.id.chk_scale_auto_change));

    // Restoring does not run the tab exclusion: tabs 2 and 4 both come back selected.
    NaviSettings.setStrategyTab2(activity, true);
    NaviSettings.setStrategyTab4(activity, true);
    // Stored broadcast 1 restores the center button, day/night 2 the night option, and car
    // direction 1 the 2D north option.
    NaviSettings.setBroadcastMode(activity, 1);
    NaviSettings.setDayNightMode(activity, 2);
    NaviSettings.setCarDirectionMode(activity, 1);
    NaviSettings.setScaleAutoChange(activity, false);
    open(true);
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab1));
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab2));
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab4));
    assertTrue(checked(R.id.navi_sdk_rly_btn_center));
    assertFalse(selected(R.id.navi_sdk_nightmode_select_auto));
    assertTrue(selected(R.id.navi_sdk_nightmode_select_night));
    assertFalse(selected(R.id.navigation_3d_up_radio_btn));
    assertTrue(selected(R.id.navigation_2d_north_radio_btn));
    assertFalse(checked(R.id.chk_scale_auto_change));
    // Restoring stored values into the views must not fire any listener callback.
    assertCalls();

    // The collapsed layout hides the broadcast, car direction and day/night sections.
    open(false);
    assertEquals(View.GONE, view(R.id.navi_sdk_rly_broadcast).getVisibility());
    assertEquals(View.GONE, view(R.id.navigation_mode_view).getVisibility());
    assertEquals(View.GONE, view(R.id.navigation_dayNight_mode).getVisibility());
  }

  @Test
  public void savedValuesOutOfRangeSelectNothing() {
    // 7 lies outside every option's range, so no option in any of the three groups may end up
    // selected.
    NaviSettings.setBroadcastMode(activity, 7);
    NaviSettings.setDayNightMode(activity, 7);
    NaviSettings.setCarDirectionMode(activity, 7);
    open(true);
    assertFalse(checked(R.id.navi_sdk_rly_btn_left) || checked(R.id.navi_sdk_rly_btn_center)
        || checked(R.id.navi_sdk_rly_btn_right));
    assertFalse(selected(R.id.navi_sdk_nightmode_select_auto) || selected(R.id.navi_sdk_nightmode_select_day)
        || selected(R.id.navi_sdk_nightmode_select_night));
    assertFalse(selected(R.id.navigation_3d_up_radio_btn) || selected(R.id.navigation_2d_north_radio_btn));
  }

  @Test
  public void tabsToggleSaveAndExcludeEachOther() {
    open(true);
    tap(R.id.navi_sdk_strategy_select_tab1);
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab1));
    assertTrue(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB1"));
    // Tapping a selected tab clears it and stores false.
    tap(R.id.navi_sdk_strategy_select_tab1);
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab1));
    assertFalse(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB1"));

    // After tapping tabs 2, 3 and 4 in that order, only tab 4 stays selected. The cleared tabs
    // also have false stored.
    tap(R.id.navi_sdk_strategy_select_tab2);
    tap(R.id.navi_sdk_strategy_select_tab3);
    tap(R.id.navi_sdk_strategy_select_tab4);
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab4));
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab2));
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab3));
    assertFalse(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB2"));
    assertFalse(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB3"));
    assertTrue(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB4"));

    tap(R.id.navi_sdk_strategy_select_tab3);
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab3));
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab4));
    assertFalse(NaviSettings.getBoolean(activity, "NAVI_STRATEGY_TAB4"));
    // Tab 4 selects and clears tab 3. Then tab 2 clears tab 4.
    tap(R.id.navi_sdk_strategy_select_tab4);
    tap(R.id.navi_sdk_strategy_select_tab2);
    assertTrue(selected(R.id.navi_sdk_strategy_select_tab2));
    assertFalse(selected(R.id.navi_sdk_strategy_select_tab4));
  }

  private int drawable(String name) {
    // This looks up a drawable by suffix; for example, "tab_bg_pressed_black" gives
    // amap_navi_strategy_select_tab_bg_pressed_black, and an unknown name gives 0.
    return activity.getResources().getIdentifier("amap_navi_strategy_select_" + name, "drawable", activity.getPackageName());
  }

  @Test
  public void collapsedTabsTakeTheirThemesLook() {
    // Index i pairs a theme with a drawable suffix and text colours. textColors[i][0] is the
    // selected tab's text and [1] the unselected tab's. For example, theme 0 uses unsuffixed
    // drawables with white on black.
    int[] themes = {0, com.mobile.auth.R.drawable.abc_btn_borderless_material,
        com.mobile.auth.R.drawable.abc_action_bar_item_background_material};
    String[] suffixes = {"", "_black", "_white"};
    int[][] textColors = {{Color.WHITE, Color.BLACK}, {0xFF343437, 0xB4343437}, {0xCC202022, 0x7F202022}};
    for (int i = 0; i < themes.length; i++) {
      ResourceHelper.theme = themes[i];
      // Storing tab 1 as false and tab 4 as true makes the collapsed popup open with only tab 4
      // selected.
      NaviSettings.setStrategyTab1(activity, false);
      NaviSettings.setStrategyTab4(activity, true);
      open(false);
      popup.updateTabStyles();
      assertEquals(drawable("tab_bg_pressed" + suffixes[i]), resId(view(R.id.navi_sdk_strategy_select_tab4).getBackground()));
      tap(R.id.navi_sdk_strategy_select_tab1);
      // Tab 4 starts selected, so this tap clears it. That leaves tab 1 with the pressed look and
      // tab 4 with the normal look.
      tap(R.id.navi_sdk_strategy_select_tab4);
      assertEquals(drawable("tab_bg_pressed" + suffixes[i]), resId(view(R.id.navi_sdk_strategy_select_tab1).getBackground()));
      assertEquals(drawable("tab1_icon_selected" + suffixes[i]),
          resId(((ImageView) view(R.id.navi_sdk_strategy_select_tab1_image)).getDrawable()));
      assertEquals(textColors[i][0], ((TextView) view(R.id.navi_sdk_strategy_select_tab1_text)).getCurrentTextColor());
      assertEquals(drawable("tab_bg_normal" + suffixes[i]), resId(view(R.id.navi_sdk_strategy_select_tab4).getBackground()));
      assertEquals(drawable("tab4_icon_normal" + suffixes[i]),
          resId(((ImageView) view(R.id.navi_sdk_strategy_select_tab4_image)).getDrawable()));
      assertEquals(textColors[i][1], ((TextView) view(R.id.navi_sdk_strategy_select_tab4_text)).getCurrentTextColor());
    }
  }

  @Test
  public void broadcastModesSaveReportAndMute() {
    open(true);
    tap(R.id.navi_sdk_rly_btn_center);
    assertEquals(1, savedInt("SCALE_BROADCAST_CHANGE"));
    tap(R.id.navi_sdk_rly_btn_left);
    assertEquals(2, savedInt("SCALE_BROADCAST_CHANGE"));
    // The right button reports 3 but leaves the stored mode at 2. The next popup still opens with
    // right checked, through the mute flag rather than the stored int.
    tap(R.id.navi_sdk_rly_btn_right);
    assertEquals(2, savedInt("SCALE_BROADCAST_CHANGE"));
    assertCalls("broadcast:1", "broadcast:2", "broadcast:3");

    open(true);
    assertTrue(checked(R.id.navi_sdk_rly_btn_right));
    // Choosing left after mute makes the next popup show left instead of right.
    tap(R.id.navi_sdk_rly_btn_left);
    assertCalls("broadcast:2");
    open(true);
    assertTrue(checked(R.id.navi_sdk_rly_btn_left));
  }

  @Test
  public void dayNightOptionsSaveAndReport() {
    open(true);
    // The day/night options report and store night as 2, day as 1 and auto as 0. Each tap also
    // clears the option selected before it.
    tap(R.id.navi_sdk_nightmode_select_night);
    assertEquals(2, savedInt("DAY_NIGHT_MODE"));
    assertTrue(selected(R.id.navi_sdk_nightmode_select_night));
    assertFalse(selected(R.id.navi_sdk_nightmode_select_auto));
    tap(R.id.navi_sdk_nightmode_select_day);
    assertEquals(1, savedInt("DAY_NIGHT_MODE"));
    tap(R.id.navi_sdk_nightmode_select_auto);
    assertEquals(0, savedInt("DAY_NIGHT_MODE"));
    assertTrue(selected(R.id.navi_sdk_nightmode_select_auto));
    assertFalse(selected(R.id.navi_sdk_nightmode_select_day));
    assertCalls("night:2", "night:1", "night:0");
  }

  @Test
  public void carDirectionSavesAndReports() {
    open(true);
    // Car direction stores 2D north as 1 and 3D up as 2. With nothing stored, 3D up is the one
    // shown selected.
    tap(R.id.navigation_2d_north_radio_btn);
    assertEquals(1, savedInt("CAR_DIRECTION_MODE"));
    assertTrue(selected(R.id.navigation_2d_north_radio_btn));
    assertFalse(selected(R.id.navigation_3d_up_radio_btn));
    tap(R.id.navigation_3d_up_radio_btn);
    assertEquals(2, savedInt("CAR_DIRECTION_MODE"));
    assertTrue(selected(R.id.navigation_3d_up_radio_btn));
    assertCalls("car:1", "car:2");
  }

  @Test
  public void scaleBoxSavesAndReports() {
    open(true);
    tap(R.id.chk_scale_auto_change);
    // The box starts checked, so the first tap stores false. Reading with the opposite default
    // proves that the key was actually written.
    assertFalse(NaviSettings.getBoolean(activity, "SCALE_AUTO_CHANGE", true));
    tap(R.id.chk_scale_auto_change);
    assertTrue(NaviSettings.getBoolean(activity, "SCALE_AUTO_CHANGE", false));
    assertCalls("scale:false", "scale:true");
  }

  @Test
  public void doneDismisses() {
    open(false);
    assertTrue(popup.isShowing());
    // The done button closes the popup in the collapsed layout too.
    tap(R.id.navi_sdk_strategy_select_complete);
    assertFalse(popup.isShowing());
  }

  @Test
  public void touchResetsCountdown() {
    open(true);
    // Two decrements from the reset value of 10 give 8. A down touch on the popup's root must put
    // it back to 10.
    StrategyPopupWindow.decrementCountdown();
    StrategyPopupWindow.decrementCountdown();
    assertEquals(8, StrategyPopupWindow.getCountdown());
    // MotionEvent.obtain takes the down time, the event time, the action, x, y and the meta state.
    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    popup.getContentView().getRootView().dispatchTouchEvent(down);
    assertEquals(10, StrategyPopupWindow.getCountdown());
  }

  @Test
  public void nightModeDarkensOnlyTheExpandedDefaultTheme() {
    open(true);
    // Night mode applies only to the expanded layout with theme 0. Its sections turn 0xFF202022
    // and its text white, and day mode brings back white and black.
    popup.processNightMode(true);
    assertEquals(0xFF202022, ((ColorDrawable) view(R.id.navi_sdk_rly_broadcast).getBackground()).getColor());
    assertEquals(Color.WHITE, ((TextView) view(R.id.navi_sdk_nightmode_select_day)).getCurrentTextColor());
    popup.processNightMode(false);
    assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.navi_sdk_rly_broadcast).getBackground()).getColor());
    assertEquals(Color.BLACK, ((TextView) view(R.id.navi_sdk_nightmode_select_day)).getCurrentTextColor());

    // Both the collapsed layout and a theme other than 0 keep white backgrounds at night.
    open(false);
    popup.processNightMode(true);
    assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.navi_sdk_layout_strategy).getBackground()).getColor());
    ResourceHelper.theme = com.mobile.auth.R.drawable.abc_btn_borderless_material;
    open(true);
    popup.processNightMode(true);
    assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.navi_sdk_rly_broadcast).getBackground()).getColor());
  }

  @Test
  public void hiddenStrategyMovesBroadcastToTop() {
    // With the strategy section hidden, the broadcast section loses its top margin, so it sits at
    // the top of the popup.
    AmapNaviPage.getInstance().setShowRouteStrategyPreferenceView(false);
    open(true);
    assertEquals(View.GONE, view(R.id.navi_sdk_layout_strategy).getVisibility());
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view(R.id.navi_sdk_rly_broadcast).getLayoutParams();
    assertEquals(0, params.topMargin);
  }
}
