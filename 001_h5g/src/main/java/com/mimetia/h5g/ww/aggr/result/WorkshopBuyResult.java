/*
 * Outcome of a buy attempt, built only through three factories: one success case and two failures.
 * Each failure sets exactly one reason flag and leaves success false. No setters exist, so a
 * result's flags cannot change after creation.
 */
package com.mimetia.h5g.ww.aggr.result;

public class WorkshopBuyResult {
    private boolean success;
    private boolean panelFull;
    private boolean fundNotEnough;
    private int slotIndex;
    private int boughtLevel;
    private String nextBuyPrice;
    private String addedResearchFundAmount;

    /**
     * A full panel carries no amount, so getAddedResearchFundAmount returns null and the slot
     * index and bought level read 0.
     */
    public static WorkshopBuyResult unsuccessByPanelFull() {
        WorkshopBuyResult result = new WorkshopBuyResult();
        result.panelFull = true;
        return result;
    }

    /**
     * Unlike the panel-full case, this failure still reports the added research fund amount.
     */
    public static WorkshopBuyResult unsuccessByFundNotEnough(String addedResearchFundAmount) {
        WorkshopBuyResult result = new WorkshopBuyResult();
        result.fundNotEnough = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    /**
     * nextBuyPrice is a string and is stored exactly as passed.
     */
    public static WorkshopBuyResult success(int slotIndex, int boughtLevel, String nextBuyPrice, String addedResearchFundAmount) {
        WorkshopBuyResult result = new WorkshopBuyResult();
        result.success = true;
        result.slotIndex = slotIndex;
        result.boughtLevel = boughtLevel;
        result.nextBuyPrice = nextBuyPrice;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPanelFull() {
        return panelFull;
    }

    public boolean isFundNotEnough() {
        return fundNotEnough;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public int getBoughtLevel() {
        return boughtLevel;
    }

    public String getNextBuyPrice() {
        return nextBuyPrice;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

}
