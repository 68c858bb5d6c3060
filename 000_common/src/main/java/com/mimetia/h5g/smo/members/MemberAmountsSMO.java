package com.mimetia.h5g.smo.members;

import java.util.Map;

/**
 * Holds a nullable member id and a map from Currency constants to amounts held as strings; the map
 * is stored by reference and may be null.
 */
public class MemberAmountsSMO {
    private Long memberId;
    private Map<Currency, String> amounts;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public Map<Currency, String> getAmounts() { return amounts; }
    public void setAmounts(Map<Currency, String> amounts) { this.amounts = amounts; }
}
