/*
 * Pairs a global id and a take-reward flag with a UniformItemResultSMO result; the flag defaults
 * to false and the result to null until set, and the setter stores the result by reference without
 * copying it.
 */
package com.mimetia.h5g.smo.athletic.league;

import com.mimetia.h5g.smo.share.UniformItemResultSMO;

public class LeagueRewardsSMO
{
    private long globalId;
    private boolean byTakeRewardAction;
    private UniformItemResultSMO uniformItemResultSMO;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public boolean isByTakeRewardAction () { return byTakeRewardAction; }
    public void setByTakeRewardAction (boolean byTakeRewardAction) { this.byTakeRewardAction = byTakeRewardAction; }

    public UniformItemResultSMO getUniformItemResultSMO () { return uniformItemResultSMO; }
    public void setUniformItemResultSMO (UniformItemResultSMO uniformItemResultSMO) { this.uniformItemResultSMO = uniformItemResultSMO; }
}
