/*
 * Mongo document shape for one member: a Long id plus two string-keyed integer maps, which
 * MongodbSeriesAllEquipDao writes and queries.
 */
package com.mimetia.h5g.sea.dto;

import java.util.HashMap;
import java.util.Map;

public class SeriesAllEquipDTO {

    private Long id;

    /**
     * Empty by default, so inserting a fresh object stores empty maps rather than leaving the
     * fields out; exists queries by the keys of this map.
     */
    private Map<String, Integer> equipCount = new HashMap<>();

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
