/*
 * Random pack reward data; getArchiveId returns rid, the id RewardVo.mergeVos merges these rewards
 * by.
 */
package com.mimetia.h5g.vo;

public class RewardOfRandomGiftVo extends RewardOfItemVo {

    private int rid;

    @Override
    public int getArchiveId() {
        return rid;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
