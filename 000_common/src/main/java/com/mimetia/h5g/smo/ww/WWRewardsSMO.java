/*
 * Result holder for rewards granted to the member with this globalId: a level, the item result,
 * and whether the grant came from a take-reward action.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class WWRewardsSMO {
    private long globalId;
    /**
     * Defaults to false, so a holder filled without calling the setter reads as not coming from a
     * take-reward action.
     */
    private boolean byTakeRewardAction;
    private int level;
    /**
     * Null until set; readers must check it before use.
     */
    private UniformItemResultSMO uniformItemResultSMO;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public boolean isByTakeRewardAction() { return byTakeRewardAction; }
    public void setByTakeRewardAction(boolean byTakeRewardAction) { this.byTakeRewardAction = byTakeRewardAction; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
