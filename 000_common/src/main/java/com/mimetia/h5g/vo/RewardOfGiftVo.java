/*
 * Pack reward data whose archive id, the key RewardVo.mergeVos merges by, is gid.
 */
package com.mimetia.h5g.vo;

public class RewardOfGiftVo extends RewardOfItemVo {

    private int gid;

    @Override
    public int getArchiveId() {
        return gid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }
}
