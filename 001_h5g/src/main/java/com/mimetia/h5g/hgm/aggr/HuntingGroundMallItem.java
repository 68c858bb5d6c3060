/*
 * Holds the bought count of one mall item with the time that count is measured from. It can be
 * built empty for mappers or filled field by field from its DTO.
 */
package com.mimetia.h5g.hgm.aggr;

import com.mimetia.h5g.hgm.dto.HuntingGroundMallItemDTO;

/**
 * Groups a member bought of one mall item since checkTime.
 */
public class HuntingGroundMallItem {

    private int id;
    private int mallId;
    private int count;
    private long checkTime;

    public HuntingGroundMallItem() {
    }

    /**
     * Copies each of the four fields from the DTO, and a null dto throws NullPointerException. All
     * fields are primitives, so later changes to this object never reach the dto.
     */
    public HuntingGroundMallItem(HuntingGroundMallItemDTO dto) {
        this.id = dto.getId();
        this.mallId = dto.getMallId();
        this.count = dto.getCount();
        this.checkTime = dto.getCheckTime();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }
}
