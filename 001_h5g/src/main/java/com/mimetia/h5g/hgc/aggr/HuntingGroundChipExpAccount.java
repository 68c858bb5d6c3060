/*
 * Tracks a member's chip experience balance, either created at zero for a member or loaded from a
 * DTO.
 */
package com.mimetia.h5g.hgc.aggr;

import com.mimetia.h5g.hgc.dto.HuntingGroundChipExpAccountDTO;

public class HuntingGroundChipExpAccount {

    private Long memberId;

    private int expAmount;

    public HuntingGroundChipExpAccount(Long memberId) {
        this.memberId = memberId;
        this.expAmount = 0;
    }

    public HuntingGroundChipExpAccount(HuntingGroundChipExpAccountDTO dto) {
        // The DTO's id field supplies the member id.
        this.memberId = dto.getId();
        this.expAmount = dto.getExpAmount();
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getExpAmount() {
        return expAmount;
    }

    public void setExpAmount(int expAmount) {
        this.expAmount = expAmount;
    }
}
