/*
 * Carries a buff id, a buff count, an int value and a free-form param string for one member, with
 * plain accessors and no checks on any of them.
 */
package com.mimetia.h5g.smo.buf;

public class GainBuffSMO
{
    /**
     * A boxed Long, so it is null until set, while the int fields default to 0.
     */
    private Long memberId;
    private int buffId;
    private int buffNum;
    private int value;
    private String param;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getBuffId () { return buffId; }
    public void setBuffId (int buffId) { this.buffId = buffId; }

    public int getBuffNum () { return buffNum; }
    public void setBuffNum (int buffNum) { this.buffNum = buffNum; }

    public int getValue () { return value; }
    public void setValue (int value) { this.value = value; }

    public String getParam () { return param; }
    public void setParam (String param) { this.param = param; }
}
