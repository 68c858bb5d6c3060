/*
 * Prop reward data: pid is its archive id, and permanent, copied from the bean by RewardVo.prop,
 * keeps permanent and timed props apart when RewardVo.mergeVos merges.
 */
package com.mimetia.h5g.vo;

public class RewardOfPropVo extends RewardOfItemVo {

    private int pid;

    private boolean permanent;

    @Override
    public int getArchiveId() {
        return pid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
