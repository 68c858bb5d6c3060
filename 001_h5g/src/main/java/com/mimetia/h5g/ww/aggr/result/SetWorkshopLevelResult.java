/*
 * Outcome of setting a member's workshop level, including whether a reward was unlocked; unsuccess
 * leaves level 0, unlockReward false and the member id null.
 */
package com.mimetia.h5g.ww.aggr.result;

public class SetWorkshopLevelResult {
    private boolean success;
    private Long memberId;
    private int level;
    private boolean unlockReward;

    public static SetWorkshopLevelResult unsuccess(){
        return new SetWorkshopLevelResult();
    }
    public static SetWorkshopLevelResult success(Long memberId,int level,boolean unlockReward){
        SetWorkshopLevelResult setWorkshopLevelResult=new SetWorkshopLevelResult();
        setWorkshopLevelResult.success=true;
        setWorkshopLevelResult.memberId=memberId;

        setWorkshopLevelResult.level=level;
        setWorkshopLevelResult.unlockReward=unlockReward;

        return setWorkshopLevelResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public Long getMemberId() {
        return memberId;
    }

    /**
     * Returns the int level widened to long.
     */
    public long getLevel() {
        return level;
    }

    /**
     * Read only after isSuccess is true; a failed result always gives false here.
     */
    public boolean getUnlockReward(){
        return unlockReward;
    }
}
