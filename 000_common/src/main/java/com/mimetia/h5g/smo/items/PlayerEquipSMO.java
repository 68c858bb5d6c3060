/*
 * Carries a member id together with a list of PlayerEquipItemSMO entries; both fields start null,
 * and the setter keeps the caller's list reference rather than a copy.
 */
package com.mimetia.h5g.smo.items;

import java.util.List;

public class PlayerEquipSMO {
    private Long memberId;
    private List<PlayerEquipItemSMO> equips;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public List<PlayerEquipItemSMO> getEquips() { return equips; }
    public void setEquips(List<PlayerEquipItemSMO> equips) { this.equips = equips; }
}
