/*
 * Holds a nullable member id, a type string and a research fund kept as a String rather than a
 * number, so nothing here checks that it holds digits.
 */
package com.mimetia.h5g.smo.statistics;

public class RankResearchFundSMO {
    private Long memberId;
    private String type;
    private String researchFund;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getResearchFund() { return researchFund; }
    public void setResearchFund(String researchFund) { this.researchFund = researchFund; }
}
