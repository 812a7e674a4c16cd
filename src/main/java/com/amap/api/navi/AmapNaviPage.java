package com.amap.api.navi;

/**
 * Stand-in for the navigation page's entry point, which is not part of this project: it only
 * holds whether the route strategy section is shown.
 */
public final class AmapNaviPage {
  private static final AmapNaviPage INSTANCE = new AmapNaviPage();
  private boolean showRouteStrategyPreferenceView = true;
  public static AmapNaviPage getInstance() {
    return INSTANCE;
  }
  public boolean isShowRouteStrategyPreferenceView() {
    return showRouteStrategyPreferenceView;
  }
  public void setShowRouteStrategyPreferenceView(boolean show) {
    showRouteStrategyPreferenceView = show;
  }
}
