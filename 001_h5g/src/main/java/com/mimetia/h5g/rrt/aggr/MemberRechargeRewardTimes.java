/*
 * Keeps one member's accumulated amount for an activity and how many times each tier, keyed by its
 * amount unit, has been claimed. The DTO constructor rebuilds the claim map from a packed string.
 * isTake compares the amount and the claims with a tier's limits, and take records one claim.
 * Callers are expected to call isTake before take, because take checks nothing.
 */
package com.mimetia.h5g.rrt.aggr;

import com.mimetia.h5g.rrt.dto.MemberRechargeRewardTimesDTO;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberRechargeRewardTimes {

    private Long memberId;
    private int activityId;
    private int amount;
    private Map<Integer, Integer> count = new HashMap<>();
    
    public MemberRechargeRewardTimes() {}
    
    public MemberRechargeRewardTimes(MemberRechargeRewardTimesDTO dto) {
        this.memberId = dto.getMemberId();
        activityId = dto.getActivityId();
        amount = dto.getAmount();
        // The packed form is "unit|claims" pairs joined by "@", so "10|1@30|2" becomes {10=1,
        // 30=2}. A pair without "|" throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException.
        if (StringUtils.isNotEmpty(dto.getCount())) {
            String[] counts = dto.getCount().split("@");
            for (String value : counts) {
                // split takes a regex, so the pipe must be escaped; a bare "|" would split between
                // every character.
                String[] kv = value.split("\\|");
                count.put(Integer.valueOf(kv[0]), Integer.valueOf(kv[1]));
            }
        }
    }
    
    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Map<Integer, Integer> getCount() {
        return count;
    }

    public void setCount(Map<Integer, Integer> count) {
        this.count = count;
    }
    
    public void addAmount(int amount) {
        this.amount = this.amount + amount;
    }
    
    /**
     * Allowed claims are min(amount / amountUnit, times), and the result is true while fewer
     * claims than that exist. With amount 35, unit 10, times 5 and 2 claims this gives 3 allowed,
     * so true; with 3 claims it is false. times 0 returns before the division, but amountUnit must
     * be nonzero otherwise.
     */
    public boolean isTake(int amountUnit, int times) {
        if (times == 0) {
            return Boolean.FALSE;
        }
        int currentCount = count.getOrDefault(amountUnit, 0);
        if (currentCount >= times) {
            return Boolean.FALSE;
        }
        int takeCount = amount / amountUnit;
        if (takeCount > times) {
            takeCount = times;
        }
        if (takeCount - currentCount <= 0) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    
    /**
     * Adds one claim with no limit check, so the caps in isTake hold only if callers check first.
     */
    public void take(int amountUnit) {
        int count = this.count.computeIfAbsent(amountUnit, key -> 0);
        this.count.put(amountUnit, count + 1);
    }
}
