/*
 * Monitor callback with an end notification and a boolean hook that takes the last print time.
 */
package com.tencent.qapmsdk.base.looper.listener;

public interface IMonitorCallback {
  void onMonitorEnd();

  boolean onAfterStack(long lastPrintTime);

}
