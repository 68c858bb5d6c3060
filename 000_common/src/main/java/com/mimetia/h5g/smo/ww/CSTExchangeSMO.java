/*
 * Carries an int castingId, a nullable globalId and a deduct value held as a String, with no
 * parsing or validation of the deduct text.
 */
package com.mimetia.h5g.smo.ww;

public class CSTExchangeSMO {
    private int castingId;
    private Long globalId;
    private String deduct;

    public int getCastingId() { return castingId; }
    public void setCastingId(int castingId) { this.castingId = castingId; }
    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public String getDeduct() { return deduct; }
    public void setDeduct(String deduct) { this.deduct = deduct; }
}
