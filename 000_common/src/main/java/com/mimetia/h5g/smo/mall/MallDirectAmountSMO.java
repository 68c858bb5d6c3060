package com.mimetia.h5g.smo.mall;

/**
 * Holds a nullable global id and three strings: a direct source and two amounts.
 */
public class MallDirectAmountSMO {
    private Long globalId;
    private String directSource;
    /**
     * Both amounts are kept as text. No parsing or arithmetic happens here, so their numeric
     * format is up to whoever fills and reads them.
     */
    private String addAmount;
    private String amount;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public String getDirectSource() { return directSource; }
    public void setDirectSource(String directSource) { this.directSource = directSource; }
    public String getAddAmount() { return addAmount; }
    public void setAddAmount(String addAmount) { this.addAmount = addAmount; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
