/*
 * Carries a boxed member id that is null until set, and three int fields, type, tid and num, that
 * default to 0; there are only accessors.
 */
package com.mimetia.h5g.smo.htg;

public class HTGWeaponStrengthenConsumeSMO
{
    private Long memberId;
    private int type;
    private int tid;
    private int num;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getType () { return type; }
    public void setType (int type) { this.type = type; }

    public int getTid () { return tid; }
    public void setTid (int tid) { this.tid = tid; }

    public int getNum () { return num; }
    public void setNum (int num) { this.num = num; }
}
