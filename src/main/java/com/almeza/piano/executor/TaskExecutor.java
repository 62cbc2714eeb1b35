/*
 * Lazily builds a ThreadPoolExecutor and runs submitted tasks on it, creating a new pool whenever
 * the current one is missing or shut down. execute always calls ensureExecutor first, which does a
 * double-checked lock before building the pool. The pool queues work in an unbounded
 * LinkedBlockingDeque, so tasks wait there once corePoolSize threads are busy.
 */
package com.almeza.piano.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private int corePoolSize;
    private int maxPoolSize;
    /**
     * Volatile so the unlocked first check in ensureExecutor sees a pool fully built inside the
     * lock.
     */
    volatile ThreadPoolExecutor executor;

    public TaskExecutor(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
    }

    private void ensureExecutor() {
        if (executor != null && !(executor.isShutdown() || executor.isTerminated())) {
            return;
        }
        // The lock is on the class, so all TaskExecutor instances serialize here; the second check
        // stops two racing callers from each creating a pool.
        synchronized (TaskExecutor.class) {
            if (executor != null && !(executor.isShutdown() || executor.isTerminated())) {
                return;
            }
            // Threads above corePoolSize end after 3000 ms idle.
            long keepAliveTimes = 3 * 1000;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            BlockingQueue<Runnable> workQueue;
            workQueue = new LinkedBlockingDeque<Runnable>();
            ThreadFactory threadFactory = Executors.defaultThreadFactory();
            // DiscardPolicy drops rejected tasks without throwing.
            RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTimes, unit, workQueue, threadFactory, handler);
        }
    }

    public void execute(Runnable command) {
        ensureExecutor();
        executor.execute(command);
    }
}
