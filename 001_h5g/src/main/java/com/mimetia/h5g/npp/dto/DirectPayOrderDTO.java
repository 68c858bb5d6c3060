/*
 * Holds the last direct-login order created for one member and activity, under an id built from
 * both with the prefix 20. It is set through the full constructor and read through getters.
 */
package com.mimetia.h5g.npp.dto;

/**
 * The last direct-login order created, id 20@activityId@memberId.
 */
public class DirectPayOrderDTO {
    /**
     * For example, activity 5 and member 1001 give "20@5@1001", which differs from
     * DirectLoginDTO's "5@1001" for the same pair.
     */
    private String id;
    private int activityId;
    private long memberId;
    private String orderId;
    private int type;
    private long time;

    /**
     * Leaves id and orderId null and every number zero.
     */
    public DirectPayOrderDTO() {
    }

    public DirectPayOrderDTO(String id, int activityId, long memberId, String orderId, int type, long time) {
        this.id = id;
        this.activityId = activityId;
        this.memberId = memberId;
        this.orderId = orderId;
        this.type = type;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public int getActivityId() {
        return activityId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }
}
