/*
 * Wraps a UniformItemResultSMO for a nullable globalId with two separate flags, byTakeRewardAction
 * and byIncentiveRewardAction.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class RTGRewardsSMO {
    private Long globalId;
    /**
     * Both flags are false by default. The class does not make them exclusive, so both can be true
     * at once, or both false.
     */
    private boolean byTakeRewardAction;
    private boolean byIncentiveRewardAction;
    private UniformItemResultSMO uniformItemResultSMO;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public boolean isByTakeRewardAction() { return byTakeRewardAction; }
    public void setByTakeRewardAction(boolean byTakeRewardAction) { this.byTakeRewardAction = byTakeRewardAction; }
    public boolean isByIncentiveRewardAction() { return byIncentiveRewardAction; }
    public void setByIncentiveRewardAction(boolean byIncentiveRewardAction) { this.byIncentiveRewardAction = byIncentiveRewardAction; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
