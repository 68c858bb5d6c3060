/*
 * Holds a global id, a member id, m1tid, m2tid with m2Amount, and ptid in a plain bean with no
 * checks.
 */
package com.mimetia.h5g.smo.bargain;

public class FusionSMO
{
    /**
     * The global id is a primitive long and memberId is a boxed Long, so only memberId can be
     * null.
     */
    private long globalId;
    private Long memberId;
    private int m1tid;
    private int m2tid;
    /**
     * Nothing ties m2Amount to m2tid, so any int, including zero or a negative value, is stored as
     * given.
     */
    private int m2Amount;
    private int ptid;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getM1tid () { return m1tid; }
    public void setM1tid (int m1tid) { this.m1tid = m1tid; }

    public int getM2tid () { return m2tid; }
    public void setM2tid (int m2tid) { this.m2tid = m2tid; }

    public int getM2Amount () { return m2Amount; }
    public void setM2Amount (int m2Amount) { this.m2Amount = m2Amount; }

    public int getPtid () { return ptid; }
    public void setPtid (int ptid) { this.ptid = ptid; }
}
