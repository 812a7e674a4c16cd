package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A RadioButton whose text is black by day and white by night. */
public class NightModeRadioButton extends RadioButton implements NightMode {
  public NightModeRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  @Override
  public void processNightMode(boolean isNightMode) {
    setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
  }
}
