/*
 * Empty marker type that both looper listener kinds extend, so StackHandlerBean can hold either
 * one.
 */
package com.tencent.qapmsdk.base.looper.listener;

public interface ILooperBaseListener {
}
