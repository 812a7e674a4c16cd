package com.amap.api.col.strategy;

import android.util.Log;

/** Writes the popup's log lines to android.util.Log. */
public final class LogHelper {
  public static void log(String tag, String msg) {
    Log.i(tag, msg);
  }
}
