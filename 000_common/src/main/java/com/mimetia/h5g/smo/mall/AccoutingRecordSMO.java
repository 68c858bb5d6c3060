package com.mimetia.h5g.smo.mall;

/**
 * Records one accounting entry with a nullable member id, an int amount, and three free-text
 * strings for currency, source and summary.
 */
public class AccoutingRecordSMO {
    private Long memberId;
    /**
     * As an int, the amount has no fractional part, and nothing here restricts its sign.
     */
    private int accountingAmount;
    /**
     * A plain String rather than the Currency enum used by MemberAmountSMO, so any text is
     * accepted.
     */
    private String currency;
    private String source;
    private String summary;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getAccountingAmount() { return accountingAmount; }
    public void setAccountingAmount(int accountingAmount) { this.accountingAmount = accountingAmount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
