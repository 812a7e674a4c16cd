package com.amap.api.col.strategy;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where StrategyPopupWindow takes its resources and layout from, and the tab theme a host picks.
 */
public final class ResourceHelper {
  /**
   * 0 by default. A host sets com.mobile.auth.R.drawable.abc_btn_borderless_material or
   * abc_action_bar_item_background_material to pick one of the two other tab themes.
   */
  public static int theme;
  public static Resources getResources(Context context) {
    return context.getResources();
  }
  public static View inflate(Context context, int layoutId, ViewGroup root) {
    return LayoutInflater.from(context).inflate(layoutId, root);
  }
}
