/*
 * Builds a full-screen route-preference popup with four strategy toggle tabs, a broadcast-mode
 * radio group, a day/night choice, a car-direction choice and a map-scale auto-change checkbox.
 * The constructor inflates the layout, restores each control from NaviSettings, and wires
 * listeners that save every change back to NaviSettings and forward it to an optional
 * StrategyListener. Controls are restored before the broadcast group gets its change listener, so
 * restoring that group saves and reports nothing. A static countdown shared by all instances goes
 * back to 10 on any touch inside the popup. When the popup is in its expanded form,
 * processNightMode passes the night flag to every NightMode view in the tree.
 */
package com.amap.api.col.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.view.nightmode.NightMode;
import com.amap.api.navi.view.nightmode.NightModeCheckBox;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeRadioButton;
import com.amap.api.navi.view.nightmode.NightModeTextView;

import java.util.LinkedList;
import java.util.List;

/**
 * The expanded flag picks between two forms. The compact form restyles tabs itself from the
 * drawables and colours loaded in the constructor. The expanded form shows the broadcast, mode and
 * day/night sections and takes part in night-mode switching.
 */
public final class StrategyPopupWindow extends PopupWindow implements NightMode {
  /**
   * Static, so every instance shares one counter. It only changes through resetCountdown,
   * decrementCountdown and the touch interceptor.
   */
  private static int sCountdown = 10;
  private Context context;
  private Resources resources;
  private NightModeLinearLayout rootLayout;
  private NightModeLinearLayout strategyLayout;
  private NightModeLinearLayout broadcastLayout;
  private RadioGroup broadcastGroup;
  private NightModeRadioButton broadcastLeft;
  private NightModeRadioButton broadcastCenter;
  private NightModeRadioButton broadcastRight;
  private View tab1;
  private View tab2;
  private View tab3;
  private View tab4;
  private ImageView tab1Image;
  private ImageView tab2Image;
  private ImageView tab3Image;
  private ImageView tab4Image;
  private TextView tab1Text;
  private TextView tab2Text;
  private TextView tab3Text;
  private TextView tab4Text;
  private boolean tab1Selected;
  private boolean tab2Selected;
  private boolean tab3Selected;
  private boolean tab4Selected;
  /**
   * Fixed at construction. When false, tab clicks restyle tabs here. When true, processNightMode
   * does its work.
   */
  private boolean expanded;
  private Drawable tabBgNormal;
  private Drawable tabBgSelected;
  private Drawable tab1IconNormal;
  private Drawable tab1IconSelected;
  private Drawable tab2IconNormal;
  private Drawable tab2IconSelected;
  private Drawable tab3IconNormal;
  private Drawable tab3IconSelected;
  private Drawable tab4IconNormal;
  private Drawable tab4IconSelected;
  private int textColorNormal;
  private int textColorSelected;
  private NightModeLinearLayout modeLayout;
  private NightModeLinearLayout dayNightLayout;
  private NightModeTextView nightAutoText;
  private NightModeTextView nightDayText;
  private NightModeTextView nightNightText;
  private NightModeRadioButton carUpRadio;
  private NightModeRadioButton carNorthRadio;
  private NightModeCheckBox scaleAutoCheckBox;
  /**
   * Walks the tree depth-first in child order and adds each descendant that implements NightMode.
   * A ViewGroup that is itself a NightMode is both added and walked into. The root passed in is
   * never added, so callers must add it themselves.
   */
  private void collectNightModeViews(List<NightMode> nightModeViews, ViewGroup root) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (child instanceof NightMode) {
        nightModeViews.add((NightMode) child);
      }
      if (child instanceof ViewGroup) {
        collectNightModeViews(nightModeViews, (ViewGroup) child);
      }
    }
  }
  /**
   * Called from the touch interceptor and from the broadcast listener, so any interaction puts the
   * shared counter back to its start value of 10.
   */
  public static void resetCountdown() {
    sCountdown = 10;
  }
  public static int getCountdown() {
    return sCountdown;
  }
  /**
   * No lower bound: repeated calls go past zero into negative values.
   */
  public static void decrementCountdown() {
    --sCountdown;
  }
  /**
   * May stay null. Each callback checks for null before calling it.
   */
  private StrategyListener listener;
  public final void setListener(StrategyListener listener) {
    this.listener = listener;
  }
  /**
   * Each callback gets the value just written to NaviSettings. Broadcast is 2, 1 or 3, or -1 for
   * an unknown button. Day/night is 0 auto, 1 day or 2 night. Car direction is 2 for the up button
   * and 1 for the north button.
   */
  public interface StrategyListener {
    void onBroadcastModeSelected(int broadcastMode);
    void onNightModeSelected(int dayNightMode);
    void onCarDirectionSelected(int carDirectionMode);
    void onScaleAutoChangeChanged(boolean scaleAutoChange);
  }
  /**
   * The deprecated Resources.getDrawable and View.setBackgroundDrawable calls are why the warning
   * is suppressed. The order inside matters: views must be found before listeners use them, and
   * the broadcast radio state is restored before its change listener is attached.
   */
  @SuppressWarnings("deprecation")
  public StrategyPopupWindow(Context context, boolean expanded) {
    this.context = context;
    this.resources = ResourceHelper.getResources(context);
    this.expanded = expanded;
    // Tab drawables and text colours are loaded only for the compact form. In the expanded form
    // these fields stay null, and tab clicks skip restyling.
    if (!expanded) {
      // Chooses among three resource sets by comparing ResourceHelper.theme with two fixed
      // resource ids. Any other theme value falls through to the default set, with black normal
      // text and white selected text.
      if (ResourceHelper.theme == com.mobile.auth.R.drawable.abc_btn_borderless_material) {
        tabBgNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_normal_black);
        tabBgSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_black);
        textColorNormal = Color.parseColor("#B4343437");
        textColorSelected = Color.parseColor("#FF343437");
        tab1IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_normal_black);
        tab1IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_selected_black);
        tab2IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_normal_black);
        tab2IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_selected_black);
        tab3IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_normal_black);
        tab3IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_selected_black);
        tab4IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_normal_black);
        tab4IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_selected_black);
      } else if (ResourceHelper.theme == com.mobile.auth.R.drawable.abc_action_bar_item_background_material) {
        textColorNormal = Color.parseColor("#7F202022");
        textColorSelected = Color.parseColor("#CC202022");
        tabBgNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_normal_white);
        tabBgSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
        tab1IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_normal_white);
        tab1IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_selected_white);
        tab2IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_normal_white);
        tab2IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_selected_white);
        tab3IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_normal_white);
        tab3IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_selected_white);
        tab4IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_normal_white);
        tab4IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_selected_white);
      } else {
        textColorNormal = Color.BLACK;
        textColorSelected = Color.WHITE;
        tabBgNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_normal);
        tabBgSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed);
        tab1IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_normal);
        tab1IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab1_icon_selected);
        tab2IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_normal);
        tab2IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab2_icon_selected);
        tab3IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_normal);
        tab3IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab3_icon_selected);
        tab4IconNormal = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_normal);
        tab4IconSelected = resources.getDrawable(R.drawable.amap_navi_strategy_select_tab4_icon_selected);
      }
    }
    // Any touch on the popup restarts the countdown.
    setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch for the popup's own views, so resetting the countdown
        // never swallows a tap.
        StrategyPopupWindow.resetCountdown();
        return false;
      }
    });
    // The root is inflated with a null parent, so the popup's setContentView at the end decides
    // its layout.
    rootLayout = (NightModeLinearLayout) ResourceHelper.inflate(
      context,
      R.layout.amap_navi_lbs_route_foot_layout_strategy,
      null
    );
    strategyLayout = rootLayout.findViewById(R.id.navi_sdk_layout_strategy);
    broadcastLayout = rootLayout.findViewById(R.id.navi_sdk_rly_broadcast);
    modeLayout = rootLayout.findViewById(R.id.navigation_mode_view);
    dayNightLayout = rootLayout.findViewById(R.id.navigation_dayNight_mode);
    // The broadcast, navigation-mode and day/night sections are shown only in the expanded form.
    // In the compact form they are GONE and take no space.
    broadcastLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    modeLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    dayNightLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    Button completeButton = rootLayout.findViewById(R.id.navi_sdk_strategy_select_complete);
    completeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Any Throwable from dismiss is printed and swallowed, so a failed dismiss cannot crash
        // the click handler.
        try {
          dismiss();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
    broadcastLeft = rootLayout.findViewById(R.id.navi_sdk_rly_btn_left);
    broadcastCenter = rootLayout.findViewById(R.id.navi_sdk_rly_btn_center);
    broadcastRight = rootLayout.findViewById(R.id.navi_sdk_rly_btn_right);
    // Runs before broadcastGroup gets its listener, so checking the saved button here does not
    // call startSpeak, write settings or notify the listener.
    selectBroadcastMode();
    broadcastGroup = rootLayout.findViewById(R.id.navi_sdk_rg_broadcast_model);
    broadcastGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
          StrategyPopupWindow.resetCountdown();
          AMapNavi aMapNavi = AMapNavi.getInstance(context);
          // Stays -1 if checkedId matches none of the three buttons. In that case nothing is
          // spoken or set, muted is saved as false, and -1 is passed to the listener.
          int broadcastMode = -1;
          // For left (2) and center (1), speech restarts only when the inner voice is in use. The
          // mode is then pushed to AMapNavi and saved.
          if (checkedId == R.id.navi_sdk_rly_btn_left) {
            broadcastMode = 2;
            if (aMapNavi.getIsUseInnerVoice()) {
              aMapNavi.startSpeak();
            }
            aMapNavi.setBroadcastMode(broadcastMode);
            NaviSettings.setBroadcastMode(context, broadcastMode);
          } else if (checkedId == R.id.navi_sdk_rly_btn_center) {
            broadcastMode = 1;
            if (aMapNavi.getIsUseInnerVoice()) {
              aMapNavi.startSpeak();
            }
            aMapNavi.setBroadcastMode(broadcastMode);
            NaviSettings.setBroadcastMode(context, broadcastMode);
          } else if (checkedId == R.id.navi_sdk_rly_btn_right) {
            // Mode 3 only stops inner-voice speech. It does not call setBroadcastMode or
            // NaviSettings.setBroadcastMode, so the last saved mode stays stored and only the
            // muted flag below records the choice.
            broadcastMode = 3;
            if (aMapNavi.getIsUseInnerVoice()) {
              aMapNavi.stopSpeak();
            }
          }
          // The muted flag is written for every branch, including -1. Selecting right saves true;
          // anything else saves false.
          NaviSettings.setBroadcastMuted(context, broadcastMode == 3);
          if (listener != null) {
            listener.onBroadcastModeSelected(broadcastMode);
          }
          // The whole handler is in a Throwable catch, so a failure in AMapNavi or NaviSettings is
          // printed and the radio change still stands.
          LogHelper.log("composite", "broadcast:" + broadcastMode);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });
    tab1 = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1);
    tab2 = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2);
    tab3 = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3);
    tab4 = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4);
    tab1Image = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1_image);
    tab2Image = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2_image);
    tab3Image = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3_image);
    tab4Image = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4_image);
    tab1Text = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab1_text);
    tab2Text = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab2_text);
    tab3Text = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab3_text);
    tab4Text = rootLayout.findViewById(R.id.navi_sdk_strategy_select_tab4_text);
    // Tab 4 excludes tabs 2 and 3: selecting one side deselects the other.
    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // One listener serves all four tabs, and the view id picks the branch. Each branch flips
          // its flag and saves it before any side effects.
          int id = v.getId();
          if (id == R.id.navi_sdk_strategy_select_tab1) {
            tab1Selected = !tab1Selected;
            NaviSettings.setStrategyTab1(context, tab1Selected);
            // Drawable and colour restyling happens only in the compact form. setSelected runs in
            // both forms so selector-based layouts still show the state.
            if (!expanded) {
              tab1.setBackgroundDrawable(tab1Selected ? tabBgSelected : tabBgNormal);
              tab1Image.setImageDrawable(tab1Selected ? tab1IconSelected : tab1IconNormal);
              tab1Text.setTextColor(tab1Selected ? textColorSelected : textColorNormal);
            }
            tab1.setSelected(tab1Selected);
          } else if (id == R.id.navi_sdk_strategy_select_tab2) {
            tab2Selected = !tab2Selected;
            NaviSettings.setStrategyTab2(context, tab2Selected);
            // Re-enters this listener for tab 4, which flips tab4Selected to false. Example: tab 4
            // on, tab 2 off; clicking tab 2 sets tab2 true, tab4.performClick sets tab4 false and
            // saves it, and since tab4 is now false the nested tab-2/tab-3 checks do nothing.
            if (tab2Selected && tab4Selected) {
              tab4.performClick();
            }
            if (!expanded) {
              tab2.setBackgroundDrawable(tab2Selected ? tabBgSelected : tabBgNormal);
              tab2Image.setImageDrawable(tab2Selected ? tab2IconSelected : tab2IconNormal);
              tab2Text.setTextColor(tab2Selected ? textColorSelected : textColorNormal);
            }
            tab2.setSelected(tab2Selected);
          } else if (id == R.id.navi_sdk_strategy_select_tab3) {
            tab3Selected = !tab3Selected;
            NaviSettings.setStrategyTab3(context, tab3Selected);
            if (tab3Selected && tab4Selected) {
              tab4.performClick();
            }
            if (!expanded) {
              tab3.setBackgroundDrawable(tab3Selected ? tabBgSelected : tabBgNormal);
              tab3Image.setImageDrawable(tab3Selected ? tab3IconSelected : tab3IconNormal);
              tab3Text.setTextColor(tab3Selected ? textColorSelected : textColorNormal);
            }
            tab3.setSelected(tab3Selected);
          } else if (id == R.id.navi_sdk_strategy_select_tab4) {
            // Tab 4 is flipped and saved before the exclusion checks, so the nested tab-2 or tab-3
            // clicks see tab4Selected true only when turning on. Since tab4 is already true, their
            // own tab-4 checks see a false tab flag and do not call back.
            tab4Selected = !tab4Selected;
            NaviSettings.setStrategyTab4(context, tab4Selected);
            // Example: tabs 2 and 3 on, click tab 4. tab4 becomes true, tab3.performClick turns
            // tab 3 off, then tab2.performClick turns tab 2 off, leaving only tab 4 selected.
            if (tab4Selected && tab3Selected) {
              tab3.performClick();
            }
            if (tab4Selected && tab2Selected) {
              tab2.performClick();
            }
            if (!expanded) {
              tab4.setBackgroundDrawable(tab4Selected ? tabBgSelected : tabBgNormal);
              tab4Image.setImageDrawable(tab4Selected ? tab4IconSelected : tab4IconNormal);
              tab4Text.setTextColor(tab4Selected ? textColorSelected : textColorNormal);
            }
            tab4.setSelected(tab4Selected);
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    };
    tab1.setOnClickListener(onClickListener);
    tab2.setOnClickListener(onClickListener);
    tab3.setOnClickListener(onClickListener);
    tab4.setOnClickListener(onClickListener);
    // Saved states are restored after the listeners are attached, but with setSelected only. This
    // fires no clicks, and in the compact form drawables are applied only once updateTabStyles is
    // called.
    tab1Selected = NaviSettings.getBoolean(context, "NAVI_STRATEGY_TAB1");
    tab1.setSelected(tab1Selected);
    tab2Selected = NaviSettings.getBoolean(context, "NAVI_STRATEGY_TAB2");
    tab2.setSelected(tab2Selected);
    tab3Selected = NaviSettings.getBoolean(context, "NAVI_STRATEGY_TAB3");
    tab3.setSelected(tab3Selected);
    tab4Selected = NaviSettings.getBoolean(context, "NAVI_STRATEGY_TAB4");
    tab4.setSelected(tab4Selected);
    // Keeps exactly one of the three day/night labels selected. It saves 0 (auto), 1 (day) or 2
    // (night) and reports the same value. An unmatched id saves 0 without changing the selection.
    View.OnClickListener dayNightClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        int nightMode = 0;
        if (id == R.id.navi_sdk_nightmode_select_auto) {
          nightAutoText.setSelected(true);
          nightDayText.setSelected(false);
          nightNightText.setSelected(false);
          nightMode = 0;
        } else if (id == R.id.navi_sdk_nightmode_select_day) {
          nightAutoText.setSelected(false);
          nightDayText.setSelected(true);
          nightNightText.setSelected(false);
          nightMode = 1;
        } else if (id == R.id.navi_sdk_nightmode_select_night) {
          nightAutoText.setSelected(false);
          nightDayText.setSelected(false);
          nightNightText.setSelected(true);
          nightMode = 2;
        }
        NaviSettings.setDayNightMode(v.getContext(), nightMode);
        if (listener != null) {
          listener.onNightModeSelected(nightMode);
        }
      }
    };
    nightAutoText = rootLayout.findViewById(R.id.navi_sdk_nightmode_select_auto);
    nightAutoText.setOnClickListener(dayNightClickListener);
    nightDayText = rootLayout.findViewById(R.id.navi_sdk_nightmode_select_day);
    nightDayText.setOnClickListener(dayNightClickListener);
    nightNightText = rootLayout.findViewById(R.id.navi_sdk_nightmode_select_night);
    nightNightText.setOnClickListener(dayNightClickListener);
    // Defaults to 0 (auto) when nothing is saved. A saved value outside 0–2 leaves all three
    // labels unselected.
    int currDayNightMode = NaviSettings.getInt(context, "DAY_NIGHT_MODE", 0);
    if (currDayNightMode == 0) {
      nightAutoText.setSelected(true);
      nightDayText.setSelected(false);
      nightNightText.setSelected(false);
    } else if (currDayNightMode == 1) {
      nightAutoText.setSelected(false);
      nightDayText.setSelected(true);
      nightNightText.setSelected(false);
    } else if (currDayNightMode == 2) {
      nightAutoText.setSelected(false);
      nightDayText.setSelected(false);
      nightNightText.setSelected(true);
    }
    carUpRadio = rootLayout.findViewById(R.id.navigation_3d_up_radio_btn);
    carNorthRadio = rootLayout.findViewById(R.id.navigation_2d_north_radio_btn);
    View.OnClickListener carDirectionClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Starts at 2, so the up button and any unmatched id both save 2. Only the north button
        // changes it to 1.
        int locateMode = 2;
        int id = v.getId();
        if (id == R.id.navigation_3d_up_radio_btn) {
          carUpRadio.setSelected(true);
          carNorthRadio.setSelected(false);
        } else if (id == R.id.navigation_2d_north_radio_btn) {
          carUpRadio.setSelected(false);
          carNorthRadio.setSelected(true);
          locateMode = 1;
        }
        NaviSettings.setCarDirectionMode(v.getContext(), locateMode);
        if (listener != null) {
          listener.onCarDirectionSelected(locateMode);
        }
      }
    };
    carUpRadio.setOnClickListener(carDirectionClickListener);
    carNorthRadio.setOnClickListener(carDirectionClickListener);
    // Restores the car-direction buttons from the saved value, defaulting to 2 (up). Any other
    // saved value leaves both buttons unselected.
    int carDirectionMode=NaviSettings.getInt(context,
        "CAR_DIRECTION_MODE", 2);
    if (carDirectionMode == 2) {
      carUpRadio.setSelected(true);
      carNorthRadio.setSelected(false);
    } else if (carDirectionMode == 1) {
      carUpRadio.setSelected(false);
      carNorthRadio.setSelected(true);
    }
    scaleAutoCheckBox = rootLayout.findViewById(R.id.chk_scale_auto_change);
    scaleAutoCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // CompoundButton toggles its checked state before the click listener runs, so isChecked
        // here already holds the new value.
        NaviSettings.setScaleAutoChange(
          v.getContext(),
          scaleAutoCheckBox.isChecked()
        );
        if (listener != null) {
          listener.onScaleAutoChangeChanged(scaleAutoCheckBox.isChecked());
        }
      }
    });
    // setChecked does not trigger the OnClickListener, so restoring the saved value (default true)
    // neither saves nor notifies.
    scaleAutoCheckBox.setChecked(NaviSettings.getBoolean(context, "SCALE_AUTO_CHANGE", true));
    // When AmapNaviPage hides route-strategy preferences, the tab section is removed. The
    // broadcast section's top margin is then set to 0, so it sits at the top without the gap meant
    // to follow the tabs.
    if (!AmapNaviPage.getInstance().isShowRouteStrategyPreferenceView()) {
      strategyLayout.setVisibility(View.GONE);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) broadcastLayout.getLayoutParams();
      layoutParams.topMargin = 0;
      broadcastLayout.setLayoutParams(layoutParams);
    }
    // Full-screen, focusable and outside-touchable, with a translucent black background drawn
    // behind the content.
    setContentView(rootLayout);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setFocusable(true);
    setOutsideTouchable(true);
    setBackgroundDrawable(new ColorDrawable(0xB0000000));
  }
  /**
   * Applies the loaded drawables and colours for all four tabs from the current flags, for example
   * after the restored states set in the constructor. It reads the fields set only in the compact
   * form.
   */
  public final void updateTabStyles() {
    tab1.setBackgroundDrawable(tab1Selected ? tabBgSelected : tabBgNormal);
    tab1Image.setImageDrawable(tab1Selected ? tab1IconSelected : tab1IconNormal);
    tab1Text.setTextColor(tab1Selected ? textColorSelected : textColorNormal);
    tab2.setBackgroundDrawable(tab2Selected ? tabBgSelected : tabBgNormal);
    tab2Image.setImageDrawable(tab2Selected ? tab2IconSelected : tab2IconNormal);
    tab2Text.setTextColor(tab2Selected ? textColorSelected : textColorNormal);
    tab3.setBackgroundDrawable(tab3Selected ? tabBgSelected : tabBgNormal);
    tab3Image.setImageDrawable(tab3Selected ? tab3IconSelected : tab3IconNormal);
    tab3Text.setTextColor(tab3Selected ? textColorSelected : textColorNormal);
    tab4.setBackgroundDrawable(tab4Selected ? tabBgSelected : tabBgNormal);
    tab4Image.setImageDrawable(tab4Selected ? tab4IconSelected : tab4IconNormal);
    tab4Text.setTextColor(tab4Selected ? textColorSelected : textColorNormal);
  }
  /**
   * Mute mode in AmapRouteActivity takes priority and checks the right button without reading
   * settings. Otherwise the saved mode (default 2) maps 2 to left and 1 to center. Any other value
   * checks nothing.
   */
  public final void selectBroadcastMode() {
    if (AmapRouteActivity.isMuteMode) {
      broadcastRight.setChecked(true);
      return;
    }
    int broadcastMode = NaviSettings.getInt(context, "SCALE_BROADCAST_CHANGE", 2);
    if (broadcastMode == 2) {
      broadcastLeft.setChecked(true);
    } else if (broadcastMode == 1) {
      broadcastCenter.setChecked(true);
    }
  }
  /**
   * Applies only in the expanded form, and only for the default theme (neither of the two theme
   * ids). The two themed resource sets are left as they are.
   */
  @Override
  public void processNightMode(boolean isNightMode) {
    if (!expanded) {
      return;
    }
    if (ResourceHelper.theme != com.mobile.auth.R.drawable.abc_btn_borderless_material &&
        ResourceHelper.theme != com.mobile.auth.R.drawable.abc_action_bar_item_background_material
    ) {
      // The root is added first because collectNightModeViews only adds descendants. Null entries
      // are skipped when the night flag is passed on.
      List<NightMode> nightModeViews = new LinkedList<NightMode>();
      nightModeViews.add(rootLayout);
      collectNightModeViews(nightModeViews, rootLayout);
      for (NightMode nightModeView : nightModeViews) {
        if (nightModeView != null) {
          nightModeView.processNightMode(isNightMode);
        }
      }
    }
  }
}
