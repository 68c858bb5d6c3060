package com.mimetia.h5g.smo.mc;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

/**
 * Pairs a nullable global id with one UniformItemResultSMO and a notify flag; references are
 * stored as passed.
 */
public class MonthlyCardRewardSMO {
    private Long globalId;
    private UniformItemResultSMO uniformItemResultSMO;
    /**
     * A primitive boolean, so it reads false if setNotify was never called.
     */
    private boolean notify;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
    public boolean isNotify() { return notify; }
    public void setNotify(boolean notify) { this.notify = notify; }
}
