/*
 * Stand-in for HMS's task failure listener (com.huawei.hmf:tasks), which no registry serves.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
