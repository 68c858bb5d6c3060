/*
 * Outcome of removing a member's workshop: success records the member id, while unsuccess leaves
 * isSuccess false and getMemberId null.
 */
package com.mimetia.h5g.ww.aggr.result;

public class RemoveWorkshopResult {
    private boolean success;
    private Long memberId;

    public static RemoveWorkshopResult unsuccess(){
        return new RemoveWorkshopResult();
    }
    /**
     * memberId is stored as a Long without unboxing, so null is accepted.
     */
    public static RemoveWorkshopResult success(Long memberId){
        RemoveWorkshopResult removeWorkshopResult=new RemoveWorkshopResult();
        removeWorkshopResult.success=true;
        removeWorkshopResult.memberId=memberId;

        return removeWorkshopResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }
}
