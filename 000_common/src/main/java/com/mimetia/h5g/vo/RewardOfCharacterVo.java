/*
 * Character reward data; getArchiveId returns cid, so RewardVo.mergeVos groups character rewards
 * by this id.
 */
package com.mimetia.h5g.vo;

public class RewardOfCharacterVo extends RewardOfItemVo {

    private int cid;

    @Override
    public int getArchiveId() {
        return cid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
