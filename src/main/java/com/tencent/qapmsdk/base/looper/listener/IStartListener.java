/*
 * Listener that collects named launch units, each with a start and end time, plus a separate
 * finish call.
 */
package com.tencent.qapmsdk.base.looper.listener;

import org.jetbrains.annotations.NotNull;

public interface IStartListener extends ILooperBaseListener {

  void addLauncherUnit(@NotNull String name, long startTime, long endTime);

  void addLauncherUnitFinish();
}
