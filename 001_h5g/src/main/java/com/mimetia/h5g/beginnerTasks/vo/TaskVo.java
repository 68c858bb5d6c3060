package com.mimetia.h5g.beginnerTasks.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 * A cumulative-task reward as shown to the client; status 0 not reached, 1 claimable, 2 taken.
 */
public class TaskVo {

    private int id;
    private RewardVo item;
    private int status;

    public TaskVo(int id, RewardVo item, int status) {
        this.id = id;
        this.item = item;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public RewardVo getItem() {
        return item;
    }

    public int getStatus() {
        return status;
    }
}
