/*
 * Receives success or failure for each of the two homework loads that HomeworkRepository runs.
 */
package com.almeza.piano.module.homework;

import com.almeza.piano.bean.DateListBean;
import com.almeza.piano.bean.HomeworkListBean;

public interface HomeworkCallback {
    void onDateListLoaded(DateListBean dateListBean);
    void onDateListFailed();
    void onHomeworkListLoaded(HomeworkListBean homeworkListBean);
    void onHomeworkListFailed();
}
