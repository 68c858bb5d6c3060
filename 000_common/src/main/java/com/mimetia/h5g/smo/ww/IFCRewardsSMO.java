/*
 * Pairs a UniformItemResultSMO with a nullable globalId and a byTakeRewardAction flag. Its fields
 * and types match ADPRewardsSMO exactly.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class IFCRewardsSMO {
    private Long globalId;
    /**
     * Primitive boolean, so it cannot be null and reads false until set.
     */
    private boolean byTakeRewardAction;
    private UniformItemResultSMO uniformItemResultSMO;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public boolean isByTakeRewardAction() { return byTakeRewardAction; }
    public void setByTakeRewardAction(boolean byTakeRewardAction) { this.byTakeRewardAction = byTakeRewardAction; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
