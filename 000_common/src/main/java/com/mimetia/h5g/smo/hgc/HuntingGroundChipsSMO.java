/*
 * Groups a list of HuntingGroundChipSMO under one member id, and the list is null until set and
 * stored by reference.
 */
package com.mimetia.h5g.smo.hgc;

import java.util.List;

public class HuntingGroundChipsSMO
{
    private Long memberId;
    private List<HuntingGroundChipSMO> chipSMOs;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public List<HuntingGroundChipSMO> getChipSMOs () { return chipSMOs; }
    public void setChipSMOs (List<HuntingGroundChipSMO> chipSMOs) { this.chipSMOs = chipSMOs; }
}
