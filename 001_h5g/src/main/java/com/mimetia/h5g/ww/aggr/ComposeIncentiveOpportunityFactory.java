/*
 * Decides per member whether composing a weapon triggers an ad incentive and how far the composed
 * level is raised. getOpportunity first resets the daily count when dayCounter reports a new day.
 * It then applies the daily cap and the level gates, and only after that rolls the trigger and
 * promotion generators. The no-arg constructor leaves dayCounter and both generators null, so they
 * must be set before getOpportunity is called.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.random.BooleanProbabilityRandom;
import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.time.DayCounter;

import java.util.UUID;

/**
 * 合成激励机会工厂类，按概率产生激励机会，并统计每日次数
 */
public class ComposeIncentiveOpportunityFactory {
    private Long memberId;
    /** 今日已触发的激励次数 */
    private int incentivesToday;
    /** 是否触发激励的概率发生器 */
    private BooleanProbabilityRandom triggerProbabilityRandom;
    /** 触发激励之后，达到的合成等级的概率发生器 */
    private ProbabilityRandom promotionProbabilityRandom;
    /** 每日次数统计计数器*/
    private DayCounter dayCounter;

    public ComposeIncentiveOpportunityFactory() {
    }

    public ComposeIncentiveOpportunityFactory(Long memberId, long currTime) {
        this.memberId = memberId;
        triggerProbabilityRandom = new BooleanProbabilityRandom(10);
        promotionProbabilityRandom = new ProbabilityRandom(new int[]{80, 20});
        dayCounter = new DayCounter(currTime);
    }

    public ComposeIncentiveOpportunity getOpportunity(long currentTime, int level, int composedLevel) {
        // A true result from update resets the count, so the cap of 10000 applies per counted day.
        if (dayCounter.update(currentTime)) {
            incentivesToday = 0;
        }
        if (incentivesToday >= 10000) { // 达到每日激励上限
            return null;
        }
        if (level < 10) {
            return null;
        }
        // Only weapons composed at least 7 levels below the member's level qualify. Example: level
        // 20 allows composedLevel up to 13, while 14 returns null.
        if (composedLevel > level - 7) {
            return null;
        }
        if (!triggerProbabilityRandom.nextTrue()) { // 根据概率决定不会触发合成的激励
            return null;
        }
        // The count rises only when an opportunity is actually returned.
        incentivesToday++;
        String incentiveOrderId = UUID.randomUUID().toString();
        IncentiveActionType actionType = IncentiveActionType.ad;
        int levelAfterPromotion;
        // A result of 0 raises the level by 2 and any other result by 3; for composedLevel 13 that
        // gives 15 or 16.
        if (promotionProbabilityRandom.nextInt() == 0) {
            levelAfterPromotion = composedLevel + 2;
        } else {
            levelAfterPromotion = composedLevel + 3;
        }
        return new ComposeIncentiveOpportunity(incentiveOrderId, actionType, levelAfterPromotion);
    }

    public int getIncentivesToday() {
        return incentivesToday;
    }

    public void setIncentivesToday(int incentivesToday) {
        this.incentivesToday = incentivesToday;
    }

    public BooleanProbabilityRandom getTriggerProbabilityRandom() {
        return triggerProbabilityRandom;
    }

    public void setTriggerProbabilityRandom(BooleanProbabilityRandom triggerProbabilityRandom) {
        this.triggerProbabilityRandom = triggerProbabilityRandom;
    }

    public ProbabilityRandom getPromotionProbabilityRandom() {
        return promotionProbabilityRandom;
    }

    public void setPromotionProbabilityRandom(ProbabilityRandom promotionProbabilityRandom) {
        this.promotionProbabilityRandom = promotionProbabilityRandom;
    }

    public DayCounter getDayCounter() {
        return dayCounter;
    }

    public void setDayCounter(DayCounter dayCounter) {
        this.dayCounter = dayCounter;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
