/*
 * Carries a memberId, a researchFund and a source, and can be built either empty or fully in one
 * call.
 */
package com.mimetia.h5g.smo.ww;

public class AddResearchFundAmountSMO {
    private Long memberId;
    private String researchFund;
    private String source;

    public AddResearchFundAmountSMO() {
    }

    /**
     * Assigns all three fields in argument order. researchFund is a String, so the amount travels
     * as text and is neither parsed nor checked here.
     */
    public AddResearchFundAmountSMO(Long memberId, String researchFund, String source) {
        this.memberId = memberId;
        this.researchFund = researchFund;
        this.source = source;
    }

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getResearchFund() { return researchFund; }
    public void setResearchFund(String researchFund) { this.researchFund = researchFund; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
