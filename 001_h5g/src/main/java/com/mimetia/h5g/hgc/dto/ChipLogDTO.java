/*
 * Log record with a string id, a member id, a chip id, a decomposeExp amount, a HuntingGroundChip
 * and a time. It is built whole by the six-argument constructor or field by field through setters.
 */
package com.mimetia.h5g.hgc.dto;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;

public class ChipLogDTO {

    /**
     * Supplied by the caller, because the constructor does not build it from the other fields.
     */
    private String id;
    private Long memberId;
    private int chipId;
    private int decomposeExp;
    /**
     * The chip passed in is stored as the same object, not a copy, so changes made to it after
     * logging also show in this record.
     */
    private HuntingGroundChip chip;
    private long time;

    public ChipLogDTO() {
    }

    public ChipLogDTO(String id, Long memberId, int chipId, int decomposeExp, HuntingGroundChip chip, long time) {
        this.id = id;
        this.memberId = memberId;
        this.chipId = chipId;
        this.decomposeExp = decomposeExp;
        this.chip = chip;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getChipId() {
        return chipId;
    }

    public void setChipId(int chipId) {
        this.chipId = chipId;
    }

    public int getDecomposeExp() {
        return decomposeExp;
    }

    public void setDecomposeExp(int decomposeExp) {
        this.decomposeExp = decomposeExp;
    }

    public HuntingGroundChip getChip() {
        return chip;
    }

    public void setChip(HuntingGroundChip chip) {
        this.chip = chip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
