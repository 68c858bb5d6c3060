/*
 * Holds a member's pooled chip experience in a form that converts to and from the
 * HuntingGroundChipExpAccount aggregate. The aggregate's member id becomes this record's id, and
 * toEntity delegates back to the aggregate's constructor.
 */
package com.mimetia.h5g.hgc.dto;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChipExpAccount;

public class HuntingGroundChipExpAccountDTO {
    /**
     * The member id, not a separate generated key.
     */
    private Long id;
    private int expAmount;
    private long updateTime;

    public HuntingGroundChipExpAccountDTO() {
    }

    /**
     * updateTime is not copied and stays 0 unless set.
     */
    public HuntingGroundChipExpAccountDTO(HuntingGroundChipExpAccount huntingGroundChipExpAccount) {
        this.id = huntingGroundChipExpAccount.getMemberId();
        this.expAmount = huntingGroundChipExpAccount.getExpAmount();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getExpAmount() {
        return expAmount;
    }

    public void setExpAmount(int expAmount) {
        this.expAmount = expAmount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public HuntingGroundChipExpAccount toEntity() {
        return new HuntingGroundChipExpAccount(this);
    }
}
