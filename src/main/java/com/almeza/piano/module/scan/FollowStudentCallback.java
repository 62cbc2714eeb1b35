/*
 * Single-method callback run after a follow-student request succeeds.
 */
package com.almeza.piano.module.scan;

/** 关注学生回调 */
public interface FollowStudentCallback {
    void onSuccess();
}
