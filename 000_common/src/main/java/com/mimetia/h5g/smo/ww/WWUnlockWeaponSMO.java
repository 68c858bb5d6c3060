/*
 * Carries a member id and an Integer-to-Integer weapon map, filled either through the two-argument
 * constructor or through the setters.
 */
package com.mimetia.h5g.smo.ww;

import java.util.Map;

public class WWUnlockWeaponSMO {
    private Long memberId;
    /**
     * The constructor and setter store the caller's map reference rather than a copy, so later
     * changes by the caller show through here.
     */
    private Map<Integer, Integer> weaponTypeIdMap;

    /**
     * Leaves both fields null.
     */
    public WWUnlockWeaponSMO() {
    }

    public WWUnlockWeaponSMO(Long memberId, Map<Integer, Integer> weaponTypeIdMap) {
        this.memberId = memberId;
        this.weaponTypeIdMap = weaponTypeIdMap;
    }

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public Map<Integer, Integer> getWeaponTypeIdMap() { return weaponTypeIdMap; }
    public void setWeaponTypeIdMap(Map<Integer, Integer> weaponTypeIdMap) { this.weaponTypeIdMap = weaponTypeIdMap; }
}
