/*
 * Receives TaskRepository results: task data, claimed crystals, medals and saved-status
 * confirmation.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.MedalBean;
import com.almeza.piano.bean.TaskBean;

import java.util.List;

public interface TaskView {
    void showTaskData(TaskBean taskBean);

    void onCrystalReceived(int crystal);

    void showMedals(List<MedalBean.MedalData> list);

    void onTaskStatusSaved();

}
