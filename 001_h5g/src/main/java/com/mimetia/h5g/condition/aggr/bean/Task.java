/*
 * Tracks one task's progress: a value, a claim count per reward position, a lastTime string and
 * two lists of long times.
 */
package com.mimetia.h5g.condition.aggr.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's progress on one task; rewardCount holds the claims made per reward position.
 */
public class Task {
    public int taskId;
    public int value;
    public List<Integer> rewardCount = new ArrayList<>();
    public String lastTime;
    public List<Long> reward1Time = new ArrayList<>();
    public List<Long> reward2Time = new ArrayList<>();

    public Task() {
    }

    /**
     * Adds one zero per reward, so index i of rewardCount matches reward position i of the task's
     * reward list. With rewards 0, the list stays empty.
     */
    public Task(int taskId, int rewards) {
        this.taskId = taskId;
        for (int i = 0; i < rewards; i++) {
            rewardCount.add(0);
        }
    }

    public int getTaskId() {
        return taskId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
