/*
 * Carries an int id, a boxed member id and two int fields, m1num and m2num. The primitives default
 * to 0, and nothing checks their sign.
 */
package com.mimetia.h5g.smo.items;

public class FusionMaSMO {
    private int id;
    private Long memberId;
    private int m1num;
    private int m2num;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getM1num() { return m1num; }
    public void setM1num(int m1num) { this.m1num = m1num; }
    public int getM2num() { return m2num; }
    public void setM2num(int m2num) { this.m2num = m2num; }
}
