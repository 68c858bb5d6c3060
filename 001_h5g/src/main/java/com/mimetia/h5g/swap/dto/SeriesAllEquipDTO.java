/*
 * Read model of one member's equipment, keyed by equipment id: how many of each piece they own and
 * the highest upgrade level reached for each. Both maps start empty, so a fresh instance returns
 * empty maps, not null, unless a setter replaces them.
 */
package com.mimetia.h5g.swap.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述
 *
 * 查询 100S 系列装备Id map
 *
 */
public class SeriesAllEquipDTO {

    /**
     * id
     */
    private Long id;

    /**
     * 玩家装备 装备id,数量
     */
    private Map<String, Integer> equipCount = new HashMap<>();

    /**
     * 玩家装备 装备id,最大强化等级
     */
    private Map<String, Integer> equipMaxUpgrade = new HashMap<>();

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
