/*
 * Runs the one static Task once per set running flag: the flag is cleared before the run, and a
 * task that throws is logged and dropped.
 */
package com.almeza.piano.common.task;

public class TaskRunner {
    private static Task task;

    private static boolean running;

    public static String message = "";

    public static void runTask() {
        if (!running) {
            return;
        }
        if (task == null) {
            return;
        }
        running = false;
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
            task = null;
            return;
        }
        throw null;
    }
}
