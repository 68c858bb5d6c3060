/*
 * Carries one process entry for the response: process id, the reward item as a RewardVo, item
 * picture, jump parameters and a status.
 */
package com.mimetia.h5g.cdbox.vo;

import com.mimetia.h5g.vo.RewardVo;

public class ProcessVo {
    private int processId;
    private RewardVo item;
    private String itemPic;
    /**
     * jumpParms is kept as a single string; nothing here splits or checks it.
     */
    private String jumpParms;
    private int status;

    /**
     * Stores item by reference, so getItem returns the same RewardVo that was passed in, and
     * changes to it show here.
     */
    public ProcessVo(int processId, RewardVo item, String itemPic, String jumpParms, int status) {
        this.processId = processId;
        this.item = item;
        this.itemPic = itemPic;
        this.jumpParms = jumpParms;
        this.status = status;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public RewardVo getItem() {
        return item;
    }

    public void setItem(RewardVo item) {
        this.item = item;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public String getJumpParms() {
        return jumpParms;
    }

    public void setJumpParms(String jumpParms) {
        this.jumpParms = jumpParms;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
