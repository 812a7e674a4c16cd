package com.amap.api.navi;

import android.content.Context;

/**
 * Stand-in for the navigation engine, which is not part of this project: it only keeps the voice
 * and broadcast state that StrategyPopupWindow drives.
 */
public final class AMapNavi {
  private static AMapNavi instance;
  private boolean useInnerVoice;
  private boolean speaking;
  private int broadcastMode;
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
    speaking = true;
  }
  public void stopSpeak() {
    speaking = false;
  }
  public void setBroadcastMode(int broadcastMode) {
    this.broadcastMode = broadcastMode;
  }
}
