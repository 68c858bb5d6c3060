/*
 * Outcome of a commodity purchase, built only through static factories and read through getters.
 * Four failure factories each set exactly one reason flag and leave success false. The panel-full
 * and weapon-stockout failures carry no research fund amount, while the fund and crystal shortages
 * do. The success factory sets success and copies every payload value as given, including the
 * currency, balance and accounting number of the purchase.
 */
package com.mimetia.h5g.ww.aggr.result;

public class WorkshopPurchaseCommodityResult {
    /**
     * Only one factory runs per instance and there are no setters, so success and the four failure
     * flags are never true together.
     */
    private boolean success;
    private boolean panelFull;
    private boolean fundNotEnough;
    private boolean crystalNotEnough;
    private boolean weaponStockout;

    /**
     * These two flags record which currency paid. The success factory stores both exactly as
     * passed, so choosing them is up to the caller.
     */
    private boolean fundPurchase;
    private boolean crystalPurchase;
    private int slotIndex;
    private String nextBuyPrice;

    /**
     * buyCount, currency, balance and accountingNo are filled only on success; on any failure they
     * read 0 or null.
     */
    private int buyCount;
    private String currency;
    private String balance;
    private long accountingNo;

    private String addedResearchFundAmount;

    /**
     * Like the stockout case, this returns no amount: getAddedResearchFundAmount is null and the
     * numeric fields are 0.
     */
    public static WorkshopPurchaseCommodityResult unSuccessByPanelFull() {
        WorkshopPurchaseCommodityResult result = new WorkshopPurchaseCommodityResult();
        result.panelFull = true;
        return result;
    }

    public static WorkshopPurchaseCommodityResult unSuccessByFundNotEnough(String addedResearchFundAmount) {
        WorkshopPurchaseCommodityResult result = new WorkshopPurchaseCommodityResult();
        result.fundNotEnough = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    /**
     * Mirrors the fund shortage but for crystals; both shortages still report the research fund
     * amount that was added.
     */
    public static WorkshopPurchaseCommodityResult unSuccessByCrystalNotEnough(String addedResearchFundAmount) {
        WorkshopPurchaseCommodityResult result = new WorkshopPurchaseCommodityResult();
        result.crystalNotEnough = true;
        result.addedResearchFundAmount = addedResearchFundAmount;
        return result;
    }

    public static WorkshopPurchaseCommodityResult unSuccessByWeaponStockout() {
        WorkshopPurchaseCommodityResult result = new WorkshopPurchaseCommodityResult();
        result.weaponStockout = true;
        return result;
    }

    /**
     * All nine arguments are copied straight into the fields. Strings such as nextBuyPrice and
     * balance are kept as text and are not parsed or validated.
     */
    public static WorkshopPurchaseCommodityResult success(int slotIndex,
                                                          boolean fundPurchase,
                                                          boolean crystalPurchase,
                                                          String nextBuyPrice,
                                                          int buyCount,
                                                          String currency,
                                                          String balance,
                                                          long accountingNo,
                                                          String addedResearchFundAmount) {
        WorkshopPurchaseCommodityResult result = new WorkshopPurchaseCommodityResult();
        result.success = true;
        result.slotIndex = slotIndex;
        result.fundPurchase = fundPurchase;
        result.crystalPurchase = crystalPurchase;
        result.nextBuyPrice = nextBuyPrice;
        result.buyCount = buyCount;
        result.currency = currency;
        result.balance = balance;
        result.accountingNo = accountingNo;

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

    public boolean isCrystalNotEnough() {
        return crystalNotEnough;
    }

    public boolean isWeaponStockout() {
        return weaponStockout;
    }

    public boolean isFundPurchase() {
        return fundPurchase;
    }

    public boolean isCrystalPurchase() {
        return crystalPurchase;
    }

    public String getNextBuyPrice() {
        return nextBuyPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBalance() {
        return balance;
    }

    public long getAccountingNo() {
        return accountingNo;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }
}
