/*
 * Reports the outcome of selling the weapon in a slot. The only factory is success, so any
 * instance from it has isSuccess true; the implicit no-argument constructor is the only way to get
 * isSuccess false. It carries the slot and its level, the interest figures (totalInterest,
 * totalInterestNoBuff, afterSellInterest), the sold price and new balance, and the free-weapon
 * list state. Fields have no setters and are set only in success.
 */
package com.mimetia.h5g.ww.aggr.result;

import java.util.List;

public class SellWeaponResult {
    private boolean success;
    private Long memberId;

    private int slotIndex;
    private long totalInterest;

    private long startTimeForHarvest;

    private long accountingNo;
    private String balance;



    /**
     * soldPrice and balance are Strings passed through unchanged; no numeric check is done here.
     */
    private String soldPrice;
    private int slotIndexLevel;

    private long afterSellInterest;

    private long freeWeaponListEmptyTime;
    /**
     * freeWeaponLevels is stored by reference, so later changes to the caller's list show through
     * getFreeWeaponLevels.
     */
    private List<Integer > freeWeaponLevels;

    private String addedResearchFundAmount;
    private long totalInterestNoBuff;

    /**
     * Takes thirteen positional parameters, many sharing a type. totalInterest,
     * totalInterestNoBuff, startTimeForHarvest, accountingNo, afterSellInterest and
     * freeWeaponListEmptyTime are all long, so a swapped argument compiles and goes into the wrong
     * field.
     */
    public static SellWeaponResult success(Long memberId, int slotIndex, long totalInterest, long totalInterestNoBuff, long startTimeForHarvest, long accountingNo, String balance, String soldPrice,
                                           int slotIndexLevel,long afterSellInterest,long freeWeaponListEmptyTime,List<Integer > freeWeaponLevels ,String addedResearchFundAmount){
        SellWeaponResult sellWeaponResult=new SellWeaponResult();
        sellWeaponResult.success=true;
        sellWeaponResult.memberId=memberId;

        sellWeaponResult.slotIndex=slotIndex;
        sellWeaponResult.totalInterest=totalInterest;

        sellWeaponResult.totalInterestNoBuff=totalInterestNoBuff;

        sellWeaponResult.startTimeForHarvest=startTimeForHarvest;

        sellWeaponResult.accountingNo=accountingNo;
        sellWeaponResult.balance=balance;

        sellWeaponResult.soldPrice=soldPrice;
        sellWeaponResult.slotIndexLevel=slotIndexLevel;

        sellWeaponResult.afterSellInterest=afterSellInterest;

        sellWeaponResult.freeWeaponListEmptyTime=freeWeaponListEmptyTime;
        sellWeaponResult.freeWeaponLevels=freeWeaponLevels;

        sellWeaponResult.addedResearchFundAmount = addedResearchFundAmount;
        return sellWeaponResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public long getStartTimeForHarvest() {
        return startTimeForHarvest;
    }

    public long getAccountingNo() {
        return accountingNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getSoldPrice() {
        return soldPrice;
    }

    public int getSlotIndexLevel() {
        return slotIndexLevel;
    }

    public long getFreeWeaponListEmptyTime() {
        return freeWeaponListEmptyTime;
    }

    public List<Integer> getFreeWeaponLevels() {
        return freeWeaponLevels;
    }

    public long getAfterSellInterest() {
        return afterSellInterest;
    }

    public String getAddedResearchFundAmount() {
        return addedResearchFundAmount;
    }

    public long getTotalInterestNoBuff() {
        return totalInterestNoBuff;
    }
}
