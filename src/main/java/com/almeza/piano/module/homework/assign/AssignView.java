/*
 * Callbacks through which AssignPresenter reports a homework submission's success or failure.
 */
package com.almeza.piano.module.homework.assign;

public interface AssignView {
    void onAssignSuccess();

    void onAssignError();
}
