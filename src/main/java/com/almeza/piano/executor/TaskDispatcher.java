/*
 * A lazily built singleton that hands each Runnable to one shared TaskExecutor sized from the
 * processor count.
 */
package com.almeza.piano.executor;

/**
 * Process-wide entry point for background work; every task runs on one shared TaskExecutor pool.
 */
public class TaskDispatcher {
    private static volatile TaskDispatcher instance;
    private final TaskExecutor executor;

    private TaskDispatcher() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // The first argument is the processor count kept within 2 to 4, the second twice the count
        // plus one: 8 processors give 4 and 17.
        executor = new TaskExecutor(Math.max(2, Math.min(cpuCount, 4)), cpuCount * 2 + 1);
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
