/*
 * Listener that receives a captured stack trace together with a stage label and a time value.
 */
package com.tencent.qapmsdk.base.looper.listener;

import org.jetbrains.annotations.NotNull;

public interface ILooperListener extends ILooperBaseListener {

  void foundConsumingStack(
      StackTraceElement[] stack, @NotNull String stage, long time);
}
