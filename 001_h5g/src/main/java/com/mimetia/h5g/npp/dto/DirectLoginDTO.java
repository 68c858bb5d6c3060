/*
 * Holds one member's bought direct-login pack: the order it came from, counters for times and
 * tickets, and the last ticket day. It is set only through the full constructor and read through
 * getters.
 */
package com.mimetia.h5g.npp.dto;

/**
 * A bought direct-login pack, id activityId@memberId. lastLoginTime is the yyyyMMdd of the last
 * ticket day.
 */
public class DirectLoginDTO {
    /**
     * For example, activity 3 and member 1001 give "3@1001".
     */
    private String id;
    private int activityId;
    private long memberId;
    private String orderId;
    private long createTime;
    private long updateTime;
    private int times;
    private int tickets;
    /**
     * Kept as an int so that day values compare in calendar order, because yyyyMMdd numbers grow
     * with the date.
     */
    private int lastLoginTime;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public DirectLoginDTO() {
    }

    /**
     * Copies each argument as given; nothing here checks that id matches activityId and memberId,
     * so callers must build the two consistently.
     */
    public DirectLoginDTO(String id, int activityId, long memberId, String orderId, long createTime, long updateTime,
            int times, int tickets, int lastLoginTime) {
        this.id = id;
        this.activityId = activityId;
        this.memberId = memberId;
        this.orderId = orderId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.times = times;
        this.tickets = tickets;
        this.lastLoginTime = lastLoginTime;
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

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getTimes() {
        return times;
    }

    public int getTickets() {
        return tickets;
    }

    public int getLastLoginTime() {
        return lastLoginTime;
    }
}
