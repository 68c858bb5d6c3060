package com.mimetia.h5g.smo.members;

/**
 * Carries a global id, an order id, an int source and a research-fund string, filled either
 * through setters or all at once by the four-argument constructor.
 */
public class Complete2ndSMO {
    private long globalId;
    private String orderId;
    private int source;
    private String researchFund;

    /**
     * Needed for creation without arguments, because declaring the four-argument constructor
     * removes Java's implicit one.
     */
    public Complete2ndSMO() {
    }

    public Complete2ndSMO(long globalId, String orderId, int source, String researchFund) {
        this.globalId = globalId;
        this.orderId = orderId;
        this.source = source;
        this.researchFund = researchFund;
    }

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public String getResearchFund() { return researchFund; }
    public void setResearchFund(String researchFund) { this.researchFund = researchFund; }
}
