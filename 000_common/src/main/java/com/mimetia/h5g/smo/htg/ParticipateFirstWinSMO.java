/*
 * Carries a primitive long global id, a boxed Integer level that is null until set, and a bounty
 * flag that defaults to false.
 */
package com.mimetia.h5g.smo.htg;

public class ParticipateFirstWinSMO
{
    private long globalId;
    /**
     * Unboxing a null level into an int throws NullPointerException.
     */
    private Integer level;
    private boolean bounty;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public Integer getLevel () { return level; }
    public void setLevel (Integer level) { this.level = level; }

    public boolean isBounty () { return bounty; }
    public void setBounty (boolean bounty) { this.bounty = bounty; }
}
