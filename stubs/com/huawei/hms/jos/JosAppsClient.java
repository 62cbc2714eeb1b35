/*
 * Stand-in for HMS JOS's app client, which no registry serves.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public interface JosAppsClient {
    Task<Void> init(AppParams appParams);
}
