/*
 * Records one log entry for a member, with an amount, a total, a type and a long time. The
 * five-argument constructor sets every field at once, while the empty constructor leaves them null
 * or 0 for the setters to fill.
 */
package com.mimetia.h5g.smo.hgm;

public class HGResLogSMO
{
    private Long memberId;
    private int amount;
    private int total;
    private String type;
    private long time;

    public HGResLogSMO ()
    {
    }

    /**
     * Stores the arguments in order with no checks, and total is taken as passed rather than
     * computed from amount.
     */
    public HGResLogSMO (Long memberId, int amount, int total, String type, long time)
    {
        this.memberId = memberId;
        this.amount = amount;
        this.total = total;
        this.type = type;
        this.time = time;
    }

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getAmount () { return amount; }
    public void setAmount (int amount) { this.amount = amount; }

    public int getTotal () { return total; }
    public void setTotal (int total) { this.total = total; }

    public String getType () { return type; }
    public void setType (String type) { this.type = type; }

    public long getTime () { return time; }
    public void setTime (long time) { this.time = time; }
}
