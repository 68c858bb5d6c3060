/*
 * Produces per-member free weapon ad incentives, each offering twelve weapon levels derived from
 * the member's highest level. getOpportunity resets the daily count when dayCounter reports a new
 * day and refuses once 16 have been counted. It does not count the opportunity itself, so callers
 * must call increaseIncentivesToday for the cap to apply. The no-arg constructor leaves dayCounter
 * and probabilityRandom null, so both must be set before use.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.random.ProbabilityRandom;
import com.mimetia.dml.time.DayCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 免费武器激励工厂类，负责产生免费的武器
 */
public class FreeWeaponIncentiveOpportunityFactory {
    /**
     * Read-only set exposed through getIncentivesOfSharing; attempts to change it throw
     * UnsupportedOperationException.
     */
    private static final Set<Integer> INCENTIVES_OF_SHARING = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(1, 3, 5, 7, 9)));
    private Long memberId;
    /** 今日已提供的次数 */
    private int incentivesToday;
    /** 每日次数统计计数器*/
    private DayCounter dayCounter;
    /** 概率 */
    private ProbabilityRandom probabilityRandom;


    public FreeWeaponIncentiveOpportunityFactory() {
    }

    public FreeWeaponIncentiveOpportunityFactory(Long memberId) {
        this.memberId = memberId;
        // Uses the wall clock here and in getOpportunity, unlike the compose factory, which takes
        // the time as a parameter.
        dayCounter = new DayCounter(System.currentTimeMillis());
        probabilityRandom = new ProbabilityRandom(new int[]{30, 40, 30});
    }

    public FreeWeaponIncentiveOpportunity getOpportunity(int highestLevel) {
        if (dayCounter.update(System.currentTimeMillis())) {
            incentivesToday = 0;
        }
        if (incentivesToday >= 16) { // 达到每日激励上限
            return null;
        }

        String incentiveOrderId = UUID.randomUUID().toString();
        IncentiveActionType actionType = IncentiveActionType.ad;
        int level;
        List<Integer> weaponsLevels = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            // A member whose highest level is 9 or below always gets twelve level-1 weapons.
            if (highestLevel <= 9) {
                level = 1;
                weaponsLevels.add(level);
            } else {
                // Results 0, 1 and any other value give levels 7, 8 and 9 below the highest.
                // Example: highest level 12 yields a mix of 5, 4 and 3, and at level 10 the lowest
                // possible level is 1.
                int randomInt = probabilityRandom.nextInt();
                if (0 == randomInt) { //生成的是大等级武器
                    level = highestLevel - 7;
                    weaponsLevels.add(level);
                } else if (1 == randomInt){ //生成的是中等等级武器
                    level = highestLevel - 8;
                    weaponsLevels.add(level);
                } else { //生成的是小等级武器
                    level = highestLevel - 9;
                    weaponsLevels.add(level);
                }
            }
        }


        return new FreeWeaponIncentiveOpportunity(incentiveOrderId, actionType, weaponsLevels);
    }

    public void increaseIncentivesToday() {
        ++incentivesToday;
    }

    public int getIncentivesToday() {
        return incentivesToday;
    }

    public void setIncentivesToday(int incentivesToday) {
        this.incentivesToday = incentivesToday;
    }

    public DayCounter getDayCounter() {
        return dayCounter;
    }

    public void setDayCounter(DayCounter dayCounter) {
        this.dayCounter = dayCounter;
    }

    public ProbabilityRandom getProbabilityRandom() {
        return probabilityRandom;
    }

    public void setProbabilityRandom(ProbabilityRandom probabilityRandom) {
        this.probabilityRandom = probabilityRandom;
    }

    public static Set<Integer> getIncentivesOfSharing() {
        return INCENTIVES_OF_SHARING;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
