package com.mimetia.h5g.smo.members;

/**
 * Holds one balance entry: a nullable member id, a Currency constant, two amounts stored as
 * strings, and a primitive long dateline.
 */
public class MemberAmountSMO {
    private Long memberId;
    private Currency currency;
    /**
     * Kept as text, so its sign and decimal format depend on the writer; nothing here parses it.
     */
    private String changeValue;
    private String amount;
    /**
     * A primitive, so it is 0 when unset.
     */
    private long dateline;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public Currency getCurrency() { return currency; }
    public void setCurrency(Currency currency) { this.currency = currency; }
    public String getChangeValue() { return changeValue; }
    public void setChangeValue(String changeValue) { this.changeValue = changeValue; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public long getDateline() { return dateline; }
    public void setDateline(long dateline) { this.dateline = dateline; }
}
