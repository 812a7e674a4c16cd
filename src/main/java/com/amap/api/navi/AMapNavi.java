package com.amap.api.navi;

import android.content.Context;

/**
 * Stand-in for the navigation engine, which is not part of this project: it holds whether inner
 * voice is used, which StrategyPopupWindow reads; speaking and the broadcast mode are the engine's
 * work, so those calls do nothing here.
 */
public final class AMapNavi {
  private static AMapNavi instance;
  private boolean useInnerVoice;
  public static synchronized AMapNavi getInstance(Context context) {
    if (instance == null) {
      instance = new AMapNavi();
    }
    return instance;
  }
  public boolean getIsUseInnerVoice() {
    return useInnerVoice;
  }
  public void setUseInnerVoice(boolean useInnerVoice) {
    this.useInnerVoice = useInnerVoice;
  }
  public void startSpeak() {
  }
  public void stopSpeak() {
  }
  public void setBroadcastMode(int broadcastMode) {
  }
}
