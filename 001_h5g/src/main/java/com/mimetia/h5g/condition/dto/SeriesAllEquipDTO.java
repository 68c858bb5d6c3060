/*
 * Holds a member's equipment data, loaded by memberId through findSeriesAllEquip, as two
 * string-keyed integer maps, equipCount and equipMaxUpgrade.
 */
package com.mimetia.h5g.condition.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * 全装备
 *
 *
 */
public class SeriesAllEquipDTO {
    private Long id;
    /**
     * Both maps start empty, so a new instance never returns null from its getters unless a setter
     * stores null.
     */
    private Map<String, Integer> equipCount = new HashMap<String, Integer>();
    private Map<String, Integer> equipMaxUpgrade = new HashMap<String, Integer>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, Integer> getEquipCount() {
        return equipCount;
    }

    public void setEquipCount(Map<String, Integer> equipCount) {
        this.equipCount = equipCount;
    }

    public Map<String, Integer> getEquipMaxUpgrade() {
        return equipMaxUpgrade;
    }

    public void setEquipMaxUpgrade(Map<String, Integer> equipMaxUpgrade) {
        this.equipMaxUpgrade = equipMaxUpgrade;
    }
}
