/*
 * Static info and warning log calls taking a tag, message and arguments.
 */
package com.renratra.pnlclass.specx.diagnostics;

public class TraceLogger {
    public static void logInfo(String tag, String message, Object... args) {
    }

    public static void logWarning(String tag, String message, Object... args) {
    }
}
