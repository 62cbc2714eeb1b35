/*
 * Static hook that takes a checker callback and a status; the method body is empty.
 */
package com.renratra.pnlclass.specx;

public final class CheckerUtils {

    public static void dispatchStatus(PianoCheckerCallback callback, int status) {
    }
}
