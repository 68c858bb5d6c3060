/*
 * Carries a list of member ids, null until setMemberIds stores the given list without copying it.
 */
package com.mimetia.h5g.ww.aggr.result;

import java.util.List;

public class FreeWeaponReadyResult {

    private List<Long> memberIds;

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }
}
