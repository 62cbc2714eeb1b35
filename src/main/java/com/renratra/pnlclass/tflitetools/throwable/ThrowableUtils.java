/*
 * Turns a throwable into short text. getCauseChain walks getCause links into a list, getRootCause
 * takes the list's last element, and describe formats one throwable as its simple class name and
 * message.
 */
package com.renratra.pnlclass.tflitetools.throwable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 将Throwable转化成字符串
 *
 */
public class ThrowableUtils {

  /**
   * Null gives an empty string, and a null message leaves nothing after the colon, as in
   * "IOException: ".
   */
  public static String describe(@Nullable Throwable throwable) {
    if (throwable == null) {
      return "";
    } else {
      String message = throwable.getMessage();

      return throwable.getClass().getSimpleName() + ": " + (message != null ? message : "");
    }
  }

  @Nullable
  public static Throwable getRootCause(@Nullable Throwable throwable) {
    List<Throwable> causeChain = getCauseChain(throwable);
    // The last element is the deepest cause, and the list is empty only for null input.
    return causeChain.isEmpty() ? null : (Throwable)causeChain.get(causeChain.size() - 1);
  }

  public static String describeRootCause(@Nullable Throwable throwable) {
    @Nullable Throwable rootCause = getRootCause(throwable);
    return describe(rootCause != null ? rootCause : throwable);
  }

  public static List<Throwable> getCauseChain(@Nullable Throwable throwable) {
    List throwables = new ArrayList();
    // The contains check ends the walk at a repeated cause, so a cycle A -> B -> A yields [A, B]
    // rather than looping.
    for(Throwable cause = throwable; cause != null && !throwables.contains(cause); cause = cause.getCause()) {
      throwables.add(cause);
    }

    return throwables;
  }
}
