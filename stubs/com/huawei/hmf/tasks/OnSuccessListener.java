/*
 * Stand-in for HMS's task success listener (com.huawei.hmf:tasks), which no registry serves.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
