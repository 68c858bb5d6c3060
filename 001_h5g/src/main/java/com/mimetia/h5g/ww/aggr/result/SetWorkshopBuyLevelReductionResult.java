/*
 * Outcome of setting a workshop's buy level reduction for a member: success stores the member id
 * and the reduction, while unsuccess leaves null and 0 with isSuccess false.
 */
package com.mimetia.h5g.ww.aggr.result;

public class SetWorkshopBuyLevelReductionResult {
    private boolean success;
    private Long memberId;
    private int buyLevelReduction;

    public static SetWorkshopBuyLevelReductionResult unsuccess(){
        return new SetWorkshopBuyLevelReductionResult();
    }
    public static SetWorkshopBuyLevelReductionResult success(Long memberId,int buyLevelReduction){
        SetWorkshopBuyLevelReductionResult setWorkshopBuyLevelReductionResult=new SetWorkshopBuyLevelReductionResult();
        setWorkshopBuyLevelReductionResult.success=true;
        setWorkshopBuyLevelReductionResult.memberId=memberId;

        setWorkshopBuyLevelReductionResult.buyLevelReduction=buyLevelReduction;
        return setWorkshopBuyLevelReductionResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    /**
     * The int field is widened to long on return, so the value equals what was stored and stays
     * within int range.
     */
    public long getBuyLevelReduction() {
        return buyLevelReduction;
    }
}
