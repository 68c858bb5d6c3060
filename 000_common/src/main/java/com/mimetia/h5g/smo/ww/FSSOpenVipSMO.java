/*
 * Holds a nullable memberId and a deduct value kept as a String, both null until set.
 */
package com.mimetia.h5g.smo.ww;

public class FSSOpenVipSMO {
    private Long memberId;
    private String deduct;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getDeduct() { return deduct; }
    public void setDeduct(String deduct) { this.deduct = deduct; }
}
