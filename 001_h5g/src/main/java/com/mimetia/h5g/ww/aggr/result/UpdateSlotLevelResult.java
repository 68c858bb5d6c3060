/*
 * Mutable holder for the state after a slot's level changes. A caller fills it through setters and
 * reads it back through getters, with no factory and no checks. Unset numeric fields read 0 and
 * unset strings read null, so a caller must set each value it relies on.
 */
package com.mimetia.h5g.ww.aggr.result;

public class UpdateSlotLevelResult {
    private int slotIndex;
    private int level;
    private String fundBalance;
    private long slotInterest;
    private long totalInterest;

    /**
     * Kept beside totalInterest as its own value; nothing here derives one from the other, so both
     * must be set explicitly.
     */
    private long totalInterestNoBuff;

    private String addedResearchFundAmount;

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFundBalance() {
        return fundBalance;
    }

    public void setFundBalance(String fundBalance) {
        this.fundBalance = fundBalance;
    }

    public long getSlotInterest() {
        return slotInterest;
    }

    public void setSlotInterest(long slotInterest) {
        this.slotInterest = slotInterest;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(long totalInterest) {
        this.totalInterest = totalInterest;
    }

    public long getTotalInterestNoBuff() {
        return totalInterestNoBuff;
    }

    public void setTotalInterestNoBuff(long totalInterestNoBuff) {
        this.totalInterestNoBuff = totalInterestNoBuff;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

    public void setAddedResearchFundAmount(String addedResearchFundAmount) {
        this.addedResearchFundAmount = addedResearchFundAmount;
    }

}
