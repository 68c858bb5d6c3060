package com.mimetia.h5g.beginnerTasks.vo;

import com.mimetia.h5g.beginnerTasks.info.SignInfo;
import com.mimetia.h5g.vo.RewardVo;

/**
 * A sign-in day as shown to the client; status (normal) and statusAD (video) 0 not reached,
 * 1 claimable, 2 taken.
 */
public class SignVo {

    private int id;
    private RewardVo item;
    private int status;
    private int statusAD;

    public SignVo(SignInfo signInfo) {
        this.id = signInfo.getId();
        this.item = signInfo.getItem();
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

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusAD() {
        return statusAD;
    }

    public void setStatusAD(int statusAD) {
        this.statusAD = statusAD;
    }
}
