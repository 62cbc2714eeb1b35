/*
 * Unit of work that TaskRunner invokes through its run method.
 */
package com.almeza.piano.common.task;

public class Task {
    public void run() {
        throw null;
    }
}
