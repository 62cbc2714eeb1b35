/*
 * Appends text to a file on a shared thread pool that is created on first use, then blocks the
 * caller until that write finishes, so each call is synchronous. Returns true on success. An I/O
 * error, an interruption or a failed task prints a stack trace and yields false.
 */
package com.renratra.pnlclass.specx.diagnostics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class AsyncFileWriter {
    private static ScheduledExecutorService fileWriter;

    public static boolean appendToFile(String text, File file) {
        // The class lock ensures that only one pool is created when the first calls race.
        synchronized (AsyncFileWriter.class) {
            if (fileWriter == null) {
                // The pool is sized to the processor count, so appends from different calling
                // threads can run at the same time.
                fileWriter = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
            }
        }

        Future<Boolean> result = fileWriter.submit(() -> {
            BufferedWriter writer = null;
            try {
                // Passing true opens the file in append mode, keeping its existing content.
                writer = new BufferedWriter(new FileWriter(file, true));
                writer.write(text);
                writer.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // Blocks until the task ends and returns its result.
            return result.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }
}
