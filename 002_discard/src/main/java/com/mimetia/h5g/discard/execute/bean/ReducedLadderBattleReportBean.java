/*
 * Holds a trimmed record of four values: a String id, a primitive long createTime, and boxed Long
 * roomId and globalId. An unset createTime reads as 0, while the two boxed ids stay null when
 * unset, so callers that unbox them must handle null. There is no logic beyond the accessors.
 */
package com.mimetia.h5g.discard.execute.bean;

public class ReducedLadderBattleReportBean {

    private String id;

    private long createTime;

    private Long roomId;

    private Long globalId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(Long globalId) {
        this.globalId = globalId;
    }
}
