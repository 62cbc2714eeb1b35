/*
 * Receives a change of practice state as an integer code.
 */
package com.almeza.piano.module.practice;

public interface PracticeStateListener {
    void changeState(int state);
}
