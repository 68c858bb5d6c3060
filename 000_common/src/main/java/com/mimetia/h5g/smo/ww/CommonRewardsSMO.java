/*
 * Pairs a nullable globalId with a UniformItemResultSMO. Unlike the reward carriers in this
 * package that add a byTakeRewardAction flag, it holds only these two fields.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class CommonRewardsSMO {
    private Long globalId;
    private UniformItemResultSMO uniformItemResultSMO;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public UniformItemResultSMO getUniformItemResultSMO() { return uniformItemResultSMO; }
    public void setUniformItemResultSMO(UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
