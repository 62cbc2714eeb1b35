/*
 * Part of a stand-in for Tencent QAPM (com.tencent.qapmsdk), which no registry serves. One
 * collected stack frame, as StackHandlerBean carries them.
 */
package com.tencent.qapmsdk.base.looper.meta;

import org.jetbrains.annotations.NotNull;

public final class StackBean {

  @NotNull
  private final StackTraceElement element;

  public StackBean(@NotNull StackTraceElement element) {
    this.element = element;
  }

  @NotNull
  public final StackTraceElement getElement() {
    return element;
  }
}
