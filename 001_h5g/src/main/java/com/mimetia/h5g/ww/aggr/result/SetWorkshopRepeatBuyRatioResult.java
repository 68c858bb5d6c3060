/*
 * Outcome of setting a member's workshop repeat-buy ratio as a double; unsuccess leaves the ratio
 * 0.0 and the member id null.
 */
package com.mimetia.h5g.ww.aggr.result;

public class SetWorkshopRepeatBuyRatioResult {
    private boolean success;
    private Long memberId;
    private double repeatBuyRatio;

    public static SetWorkshopRepeatBuyRatioResult unsuccess(){
        return new SetWorkshopRepeatBuyRatioResult();
    }
    /**
     * The ratio is stored as passed with no range check, so a caller's value such as 1.5 comes
     * back unchanged from getRepeatBuyRatio.
     */
    public static SetWorkshopRepeatBuyRatioResult success(Long memberId,double repeatBuyRatio){
        SetWorkshopRepeatBuyRatioResult setWorkshopRepeatBuyRatioResult=new SetWorkshopRepeatBuyRatioResult();
        setWorkshopRepeatBuyRatioResult.success=true;
        setWorkshopRepeatBuyRatioResult.memberId=memberId;

        setWorkshopRepeatBuyRatioResult.repeatBuyRatio=repeatBuyRatio;
        return setWorkshopRepeatBuyRatioResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    public double getRepeatBuyRatio() {
        return repeatBuyRatio;
    }
}
