/*
 * Pairs a nullable memberId with a String type; both stay null until their setters are called.
 */
package com.mimetia.h5g.smo.ww;

public class FreeWeaponWebServiceSMO {
    private Long memberId;
    private String type;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
