/*
 * Single-method interface that reports a yes-or-no validity result to its caller.
 */
package com.almeza.piano.module.practice.callback;

public interface ValidityChecker {
    boolean isValid();
}
