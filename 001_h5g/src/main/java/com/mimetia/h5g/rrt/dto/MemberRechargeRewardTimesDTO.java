/*
 * Flattened form of MemberRechargeRewardTimes. The constructor builds the composite id and turns
 * the count map into one string. toEntity passes this object back to the entity's constructor to
 * rebuild it.
 */
package com.mimetia.h5g.rrt.dto;

import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;

import java.util.stream.Collectors;

/**
 * id memberId@activityId; count holds the taken counts as "amountUnit|count" joined by "@".
 */
public class MemberRechargeRewardTimesDTO {

    private String id;
    private Long memberId;
    private int activityId;
    private int amount;
    private String count;

    public MemberRechargeRewardTimesDTO() {
    }

    public MemberRechargeRewardTimesDTO(MemberRechargeRewardTimes entity) {
        this.id = entity.getMemberId() + "@" + entity.getActivityId();
        this.memberId = entity.getMemberId();
        this.activityId = entity.getActivityId();
        this.amount = entity.getAmount();
        // Example: the map {6:1, 30:2} becomes "6|1@30|2"; the order of the parts follows the
        // map's own iteration order.
        this.count = entity.getCount().entrySet().stream().map(e -> e.getKey() + "|" + e.getValue())
                .collect(Collectors.joining("@"));
    }

    public String getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public MemberRechargeRewardTimes toEntity() {
        return new MemberRechargeRewardTimes(this);
    }
}
