/*
 * Reports the outcome of buying a weapon from the shop with either fund or crystal currency. Each
 * failure factory sets one reason flag (panel full, fund short, crystal short or stockout), and
 * plain unSuccess sets none. success fills the slot the weapon went into, the next buy price, the
 * charged currency and balance, and the interest totals. Fields have no setters, so a caller reads
 * isSuccess first, then the reason flags, since an unsuccessful instance leaves numbers at 0 and
 * strings null.
 */
package com.mimetia.h5g.ww.aggr.result;

public class PurchaseCommodityWeaponResult {
    private Long memberId;
    private boolean success;
    /**
     * panelFull, fundNotEnough, crystalNotEnough and weaponStockout are each set only by their
     * matching failure factory, so at most one reason flag is true in any instance built here.
     */
    private boolean panelFull;
    private boolean fundNotEnough;
    private boolean crystalNotEnough;
    private boolean weaponStockout;

    /**
     * Both currency flags are taken as given from the caller of success, which decides which
     * currency paid.
     */
    private boolean fundPurchase;
    private boolean crystalPurchase;

    private int slotIndex;
    private int slotLevel;
    /**
     * nextBuyPrice and balance are kept as Strings, so amounts pass through without numeric
     * parsing or rounding in this class.
     */
    private String nextBuyPrice;
    private int buyCount;

    private String  currency;
    private String  balance;

    private long accountingNo;
    private long interest;
    /**
     * totalInterest and totalInterestNoBuff are both supplied by the caller; this class does no
     * arithmetic between them.
     */
    private long totalInterest;

    private int todayInterestActionLeft;
    private long startTimeForHarvest;

    private String addedResearchFundAmount;
    private long totalInterestNoBuff;

    /**
     * Generic failure with no reason flag set, for cases the other factories do not name.
     */
    public static PurchaseCommodityWeaponResult unSuccess(){
        return new PurchaseCommodityWeaponResult();
    }

    public static PurchaseCommodityWeaponResult unSuccessByPanelFull(){
        PurchaseCommodityWeaponResult  purchaseCommodityWeaponResult=new PurchaseCommodityWeaponResult();
        purchaseCommodityWeaponResult.panelFull=true;
        return purchaseCommodityWeaponResult;
    }
    /**
     * Unlike the other failures, the fund and crystal shortfalls also carry
     * addedResearchFundAmount, so that value is still available when the purchase is refused.
     */
    public static PurchaseCommodityWeaponResult unSuccessByFundNotEnough(String addedResearchFundAmount){
        PurchaseCommodityWeaponResult  purchaseCommodityWeaponResult=new PurchaseCommodityWeaponResult();
        purchaseCommodityWeaponResult.fundNotEnough=true;
        purchaseCommodityWeaponResult.addedResearchFundAmount = addedResearchFundAmount;
        return purchaseCommodityWeaponResult;
    }
    public static PurchaseCommodityWeaponResult unSuccessByCrystalNotEnough(String addedResearchFundAmount){
        PurchaseCommodityWeaponResult  purchaseCommodityWeaponResult=new PurchaseCommodityWeaponResult();
        purchaseCommodityWeaponResult.crystalNotEnough=true;
        purchaseCommodityWeaponResult.addedResearchFundAmount = addedResearchFundAmount;
        return purchaseCommodityWeaponResult;
    }

    public static PurchaseCommodityWeaponResult unSuccessByWeaponStockout(){
        PurchaseCommodityWeaponResult  purchaseCommodityWeaponResult=new PurchaseCommodityWeaponResult();
        purchaseCommodityWeaponResult.weaponStockout=true;
        return purchaseCommodityWeaponResult;
    }
    /**
     * Takes sixteen positional parameters, and several neighbouring ones share a type. slotIndex,
     * slotLevel and buyCount are int, and accountingNo, interest, totalInterest and
     * totalInterestNoBuff are long. A swapped argument therefore compiles and silently lands in
     * the wrong field. memberId is kept as a Long without unboxing, so null is stored as is.
     */
    public static PurchaseCommodityWeaponResult success(Long memberId, boolean fundPurchase, boolean crystalPurchase, int slotIndex, int slotLevel,String nextBuyPrice, int buyCount,String currency, String balance,long accountingNo, long interest,long totalInterest, long totalInterestNoBuff, int todayInterestActionLeft,long startTimeForHarvest, String addedResearchFundAmount){
        PurchaseCommodityWeaponResult  purchaseCommodityWeaponResult=new PurchaseCommodityWeaponResult();
        purchaseCommodityWeaponResult.success=true;
        purchaseCommodityWeaponResult.memberId=memberId;

        purchaseCommodityWeaponResult.fundPurchase=fundPurchase;
        purchaseCommodityWeaponResult.crystalPurchase=crystalPurchase;

        purchaseCommodityWeaponResult.slotIndex=slotIndex;
        purchaseCommodityWeaponResult.slotLevel=slotLevel;
        purchaseCommodityWeaponResult.nextBuyPrice=nextBuyPrice;
        purchaseCommodityWeaponResult.buyCount=buyCount;


        purchaseCommodityWeaponResult.currency=currency;
        purchaseCommodityWeaponResult.balance=balance;

        purchaseCommodityWeaponResult.accountingNo=accountingNo;

        purchaseCommodityWeaponResult.interest=interest;
        purchaseCommodityWeaponResult.totalInterest=totalInterest;

        purchaseCommodityWeaponResult.totalInterestNoBuff=totalInterestNoBuff;

        purchaseCommodityWeaponResult.todayInterestActionLeft=todayInterestActionLeft;

        purchaseCommodityWeaponResult.startTimeForHarvest=startTimeForHarvest;
        purchaseCommodityWeaponResult.addedResearchFundAmount=addedResearchFundAmount;
        return purchaseCommodityWeaponResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPanelFull() {
        return panelFull;
    }

    public Long getMemberId() {
        return memberId;
    }

    public boolean isFundNotEnough() {
        return fundNotEnough;
    }

    public boolean isCrystalNotEnough() {
        return crystalNotEnough;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBalance() {
        return balance;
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

    public int getSlotIndex() {
        return slotIndex;
    }

    public int getSlotLevel() {
        return slotLevel;
    }

    public String getNextBuyPrice() {
        return nextBuyPrice;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getAccountingNo() {
        return accountingNo;
    }

    public long getInterest() {
        return interest;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public int getTodayInterestActionLeft() {
        return todayInterestActionLeft;
    }

    public long getStartTimeForHarvest() {
        return startTimeForHarvest;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

    public long getTotalInterestNoBuff() {
        return totalInterestNoBuff;
    }
}
