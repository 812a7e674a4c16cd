package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text is black by day and white by night. */
public class NightModeTextView extends TextView implements NightMode {
  public NightModeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  @Override
  public void processNightMode(boolean isNightMode) {
    setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
  }
}
