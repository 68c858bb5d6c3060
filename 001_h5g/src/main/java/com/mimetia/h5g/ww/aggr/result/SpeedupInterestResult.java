/*
 * Reports the outcome of a speed-up of interest and can turn it into an IncentiveBean. success
 * stores the global id, the interest totals with and without buff, and an optional speed-up
 * incentive opportunity, while unSuccess leaves them 0 and null. getIncentiveBean combines
 * totalInterest with the opportunity's seconds, multiple, order id and action type, so it is
 * meaningful only on a success instance.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.SpeedupIncentiveOpportunity;
import com.mimetia.h5g.ww.bean.IncentiveBean;
import com.mimetia.h5g.ww.bean.SpeedupInterestOrderRewardBean;

public class SpeedupInterestResult {


    private boolean success;
    private long globalId;
    private long totalInterest;

    private long totalInterestNoBuff;

    private SpeedupIncentiveOpportunity speedupIncentiveOpportunity;


    public static SpeedupInterestResult unSuccess(){
        return new SpeedupInterestResult();
    }
    /**
     * globalId is a primitive long here, so no null unboxing applies. speedupIncentiveOpportunity
     * may be null, which getIncentiveBean treats as no reward.
     */
    public static SpeedupInterestResult success(long globalId,long totalInterest, long totalInterestNoBuff, SpeedupIncentiveOpportunity speedupIncentiveOpportunity){
        SpeedupInterestResult speedupInterestResult=new SpeedupInterestResult();

        speedupInterestResult.success=true;
        speedupInterestResult.globalId=globalId;
        speedupInterestResult.totalInterest=totalInterest;

        speedupInterestResult.totalInterestNoBuff=totalInterestNoBuff;

        speedupInterestResult.speedupIncentiveOpportunity=speedupIncentiveOpportunity;
        return speedupInterestResult;
    }

    /**
     * Builds a fresh bean on every call. Without an opportunity it returns the bean as
     * constructed. With one, it fills the order reward from the seconds, totalInterest and
     * multiple, then sets the order id and the action type's enum name.
     */
    public IncentiveBean getIncentiveBean(){
        IncentiveBean incentiveBean=new IncentiveBean();
        if(null!=speedupIncentiveOpportunity){
            SpeedupInterestOrderRewardBean  speedupInterestOrderRewardBean=new SpeedupInterestOrderRewardBean(speedupIncentiveOpportunity.getSecondsForSpeedup(),totalInterest,speedupIncentiveOpportunity.getMultipleForSpeedup());
            incentiveBean.setOrderRewards(speedupInterestOrderRewardBean);

            incentiveBean.setOrderId(speedupIncentiveOpportunity.getIncentiveOrderId());
            incentiveBean.setType(speedupIncentiveOpportunity.getActionType().name());
        }
        return incentiveBean;
    }
    public long getGlobalId() {
        return globalId;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public long getTotalInterestNoBuff() {
        return totalInterestNoBuff;
    }

    public SpeedupIncentiveOpportunity getSpeedupIncentiveOpportunity() {
        return speedupIncentiveOpportunity;
    }

    public boolean isSuccess() {
        return success;
    }
}
