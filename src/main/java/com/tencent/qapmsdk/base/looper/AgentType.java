/*
 * Part of a stand-in for Tencent QAPM (com.tencent.qapmsdk), which no registry serves. Which
 * monitor a collected stack belongs to: the looper (jank) monitor, whose listener is an
 * ILooperListener, or the launch monitor, whose listener is an IStartListener.
 */
package com.tencent.qapmsdk.base.looper;

public enum AgentType {
  LOOPER,
  LAUNCH
}
