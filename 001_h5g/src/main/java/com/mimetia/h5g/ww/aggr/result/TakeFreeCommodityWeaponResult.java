/*
 * Reports the outcome of taking a free weapon from the shop into a slot. unSuccess sets nothing
 * and unSuccessByPanelFull sets only panelFull. success fills the weapon level, its level
 * interest, the incentive order id and type, the target slot, the interest totals, remaining
 * interest actions and the time the free weapon was taken. Fields have no setters, so isSuccess
 * and isPanelFull decide which getters carry meaning.
 */
package com.mimetia.h5g.ww.aggr.result;

public class TakeFreeCommodityWeaponResult {

    private long globalId;
    private boolean success;

    private long levelInterest;
    private String orderId;
    private String type;
    /**
     * Its getter is spelled getwLevel, following the field name as written.
     */
    private int wLevel;


    private boolean panelFull;
    private int slotIndex;
    private long totalInterest;

    private int todayInterestActionLeft;
    private long freeCommodityWeaponAcquiredTime;

    private long totalInterestNoBuff;

    public static TakeFreeCommodityWeaponResult unSuccess(){
        return new TakeFreeCommodityWeaponResult();
    }

    /**
     * isSuccess stays false, so slotIndex 0 here is not a placement.
     */
    public static TakeFreeCommodityWeaponResult unSuccessByPanelFull(){
        TakeFreeCommodityWeaponResult takeFreeCommodityWeaponResult=new TakeFreeCommodityWeaponResult();
        takeFreeCommodityWeaponResult.panelFull=true;
        return takeFreeCommodityWeaponResult;
    }

    /**
     * globalId arrives as a Long and is unboxed into the long field, so null throws a
     * NullPointerException. levelInterest, totalInterest, totalInterestNoBuff and
     * freeCommodityWeaponAcquiredTime are all long and positional, so their order must match the
     * call exactly.
     */
    public static TakeFreeCommodityWeaponResult success(Long globalId, long levelInterest,String orderId,String type,int wLevel,int slotIndex,long totalInterest, long totalInterestNoBuff, int todayInterestActionLeft, long freeCommodityWeaponAcquiredTime){
       TakeFreeCommodityWeaponResult takeFreeWeaponResult= new TakeFreeCommodityWeaponResult();


        takeFreeWeaponResult.success=true;
        takeFreeWeaponResult.globalId=globalId;

        takeFreeWeaponResult.levelInterest=levelInterest   ;
        takeFreeWeaponResult.orderId=orderId;
        takeFreeWeaponResult.type=type;
        takeFreeWeaponResult.wLevel=wLevel;


        takeFreeWeaponResult.slotIndex=slotIndex;
        takeFreeWeaponResult.totalInterest=totalInterest;

        takeFreeWeaponResult.totalInterestNoBuff=totalInterestNoBuff;

        takeFreeWeaponResult.todayInterestActionLeft=todayInterestActionLeft;

        takeFreeWeaponResult.freeCommodityWeaponAcquiredTime=freeCommodityWeaponAcquiredTime;
        return takeFreeWeaponResult;
    }

    public long getGlobalId() {
        return globalId;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getLevelInterest() {
        return levelInterest;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public int getwLevel() {
        return wLevel;
    }

    public boolean isPanelFull() {
        return panelFull;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public int getTodayInterestActionLeft() {
        return todayInterestActionLeft;
    }

    public long getFreeCommodityWeaponAcquiredTime() {
        return freeCommodityWeaponAcquiredTime;
    }

    public long getTotalInterestNoBuff() {
        return totalInterestNoBuff;
    }
}
