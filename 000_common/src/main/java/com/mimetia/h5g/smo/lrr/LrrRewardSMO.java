/*
 * Pairs a nullable global id with one UniformItemResultSMO. Both start null, and the setter keeps
 * the passed reference rather than a copy.
 */
package com.mimetia.h5g.smo.lrr;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class LrrRewardSMO {
    private Long globalId;
    private UniformItemResultSMO uniformItemResultSMO;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
