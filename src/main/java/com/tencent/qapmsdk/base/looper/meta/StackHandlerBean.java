/*
 * Immutable holder bundling captured StackBean frames, an optional listener, an agent type and a
 * start/end time window. Every field is final and set once by the constructor, and no setters
 * exist. The getters return the stored references directly.
 */
package com.tencent.qapmsdk.base.looper.meta;

import com.tencent.qapmsdk.base.looper.AgentType;
import com.tencent.qapmsdk.base.looper.listener.ILooperBaseListener;

import org.jetbrains.annotations.NotNull;

public final class StackHandlerBean {

  @NotNull
  private final StackBean[] stackTraceElement;

  /**
   * May be null, so callers of getListener must check before dispatching to it.
   */
  @org.jetbrains.annotations.Nullable
  private final ILooperBaseListener listener;

  @NotNull
  private final AgentType agentType;

  private final long startTime;

  private final long endTime;

  public StackHandlerBean(@NotNull StackBean[] stackTraceElement,
                          @org.jetbrains.annotations.Nullable ILooperBaseListener listener,
                          @NotNull AgentType agentType, long startTime, long endTime) {
    this.stackTraceElement = stackTraceElement;
    this.listener = listener;
    this.agentType = agentType;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @NotNull
  public final StackBean[] getStackTraceElement() {
    // Returns the same array that was passed in, so writes through it change this bean's contents.
    return stackTraceElement;
  }

  @org.jetbrains.annotations.Nullable
  public final ILooperBaseListener getListener() {
    return listener;
  }

  @NotNull
  public final AgentType getAgentType() {
    return agentType;
  }

  public final long getStartTime() {
    return startTime;
  }

  public final long getEndTime() {
    return endTime;
  }
}
