package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout whose background is white by day and dark by night. One with no background, such as
 * the popup's root over the dimmed screen, stays clear.
 */
public class NightModeLinearLayout extends LinearLayout implements NightMode {
  public NightModeLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  @Override
  public void processNightMode(boolean isNightMode) {
    if (getBackground() != null) {
      setBackgroundColor(isNightMode ? 0xFF202022 : Color.WHITE);
    }
  }
}
