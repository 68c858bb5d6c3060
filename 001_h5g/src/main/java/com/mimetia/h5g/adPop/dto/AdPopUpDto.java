/*
 * Record of one pop-up for one member, with a string key, the pop-up id, the member id and the
 * last update time.
 */
package com.mimetia.h5g.adPop.dto;

public class AdPopUpDto {
    /**
     * Key that loadOne looks up and that updatePlayerLasteTime matches as _id.
     */
    private String id;
    /**
     * 弹窗id
     */
    private int adupId;
    /**
     * 玩家id
     */
    private Long memberId;
    /**
     * 上一次更新的时间
     */
    private int lastTime;

    public AdPopUpDto() {
    }

    public AdPopUpDto(String id, int adupId, Long memberId, int lastTime) {
        this.id = id;
        this.adupId = adupId;
        this.memberId = memberId;
        this.lastTime = lastTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAdupId() {
        return adupId;
    }

    public void setAdupId(int adupId) {
        this.adupId = adupId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }
}
