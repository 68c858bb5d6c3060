/*
 * Holds the MongoDB document that pairs a composite string id with a ThemeshopCount value.
 */
package com.mimetia.h5g.ts.dto;

import com.mimetia.h5g.ts.aggr.ThemeshopCount;

/**
 * 每日次数
 */
public class ThemeshopCountDTO {

    private String id;
    
    private ThemeshopCount themeshopCount;

    public ThemeshopCountDTO() {
    }

    public ThemeshopCountDTO(long memberId, int shopId, ThemeshopCount themeshopCount) {
        // Builds the id as memberId@shopId, so 42 and 7 give "42@7", the same key that findDTO
        // looks up.
        this.id = memberId+"@"+shopId;
        this.themeshopCount = themeshopCount;
    }

    /**
     * Takes a prebuilt id, as the DAO's update does when it creates a missing document.
     */
    public ThemeshopCountDTO(String id, ThemeshopCount themeshopCount) {
        this.id = id;
        this.themeshopCount = themeshopCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ThemeshopCount getThemeshopCount() {
        return themeshopCount;
    }

    public void setThemeshopCount(ThemeshopCount themeshopCount) {
        this.themeshopCount = themeshopCount;
    }
}
