/*
 * Outcome of setting a member's lowest buy level reduction: success stores the member id and the
 * int reduction, while unsuccess leaves them null and 0.
 */
package com.mimetia.h5g.ww.aggr.result;

public class SetLowestBuyLevelReductionResult {
    private boolean success;
    private Long memberId;
    private int lowestBuyLevelReduction;

    public static SetLowestBuyLevelReductionResult unsuccess(){
        return new SetLowestBuyLevelReductionResult();
    }
    public static SetLowestBuyLevelReductionResult success(Long memberId,int lowestBuyLevelReduction){
        SetLowestBuyLevelReductionResult setLowestBuyLevelReductionResult=new SetLowestBuyLevelReductionResult();
        setLowestBuyLevelReductionResult.success=true;
        setLowestBuyLevelReductionResult.memberId=memberId;

        setLowestBuyLevelReductionResult.lowestBuyLevelReduction=lowestBuyLevelReduction;
        return setLowestBuyLevelReductionResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    /**
     * Widens the stored int to long on return, so the value keeps its sign and size and stays
     * within int range.
     */
    public long getLowestBuyLevelReduction() {
        return lowestBuyLevelReduction;
    }
}
