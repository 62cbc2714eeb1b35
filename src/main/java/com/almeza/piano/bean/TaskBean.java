package com.almeza.piano.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The task centre: the crystals (points) owned, the one-time novice tasks and the daily tasks.
 */
@Getter
@Setter
public class TaskBean {

    private int points;
    private TaskGroup onceTask;
    private TaskGroup everyTask;

    /**
     * A group of tasks. For the novice tasks minutes is the time left (-1 for a non-member) and
     * music the piece the "enter class" task opens; for the daily tasks status 1 means they are
     * open to the user.
     */
    @Getter
    @Setter
    public static class TaskGroup {

        private int minutes;
        private int status;
        private MusicBean music;
        private List<TaskData> taskList;
    }

    /**
     * One task. taskStatus 0 is to do, 1 done with the reward to claim, 2 claimed. taskJump names
     * the page that completes the task; without one the task is only claimed, by taskLogId.
     */
    @Getter
    @Setter
    public static class TaskData {

        private String taskLogId;
        private String taskName;
        private String taskPicUrl;
        private int taskPoints;
        private String taskRate;
        private int taskStatus;
        private String taskJump;
    }
}
