/*
 * Stores a member's hunting ground chip as a MongoDB document, with the indexed fields available
 * for lookups by member, chip, item instance, chip type and delete flag. One constructor copies a
 * HuntingGroundChip aggregate and flattens its two property lists into '@'-joined strings. The
 * other builds a bare record whose id is composed from its three key values. toEntity hands the
 * document back to the aggregate's own constructor, so both directions of the mapping must agree
 * on the '@' format.
 */
package com.mimetia.h5g.hgc.dto;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChip;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class HuntingGroundChipDTO {
    /**
     * Either copied from the aggregate or composed as memberId@chipId@itemInstanceId by the key
     * constructor.
     */
    private String id;
    @Indexed
    private Long memberId;
    @Indexed
    private int chipId;
    @Indexed
    private long itemInstanceId;
    private String chipName;
    private String weaponName;
    private long weaponStorageId;
    private int exp;
    private int xlv;
    @Indexed
    private int chipType;
    private boolean setup;
    /**
     * String form of the aggregate's base property list, or null when that list is null or empty,
     * so an empty list is never stored as "".
     */
    private String baseProperties;
    private String randomProperties;
    /**
     * Copied from the aggregate and indexed so queries can filter on it.
     */
    @Indexed
    private boolean delete;
    /**
     * Neither constructor sets the two timestamps, so they stay 0 unless a setter is called.
     */
    private long createTime;
    private long updateTime;

    public HuntingGroundChipDTO() {
    }

    /**
     * Copies every field except createTime and updateTime.
     */
    public HuntingGroundChipDTO(HuntingGroundChip huntingGroundChip) {
        this.id = huntingGroundChip.getId();
        this.memberId = huntingGroundChip.getMemberId();
        this.chipId = huntingGroundChip.getChipId();
        this.itemInstanceId = huntingGroundChip.getItemInstanceId();
        this.chipName = huntingGroundChip.getChipName();
        this.weaponName = huntingGroundChip.getWeaponName();
        this.weaponStorageId = huntingGroundChip.getWeaponStorageId();
        this.exp = huntingGroundChip.getExp();
        this.xlv = huntingGroundChip.getXlv();
        this.chipType = huntingGroundChip.getChipType();
        this.setup = huntingGroundChip.isSetup();
        if (huntingGroundChip.getBaseProperties() != null && !huntingGroundChip.getBaseProperties().isEmpty()) {
            // StringUtils.join writes each element's string form separated by '@'. For example,
            // properties p1 and p2 become "p1@p2".
            this.baseProperties = StringUtils.join(huntingGroundChip.getBaseProperties(), '@');
        }
        if (huntingGroundChip.getRandomProperties() != null && !huntingGroundChip.getRandomProperties().isEmpty()) {
            this.randomProperties = StringUtils.join(huntingGroundChip.getRandomProperties(), '@');
        }
        this.delete = huntingGroundChip.isDelete();
    }

    /**
     * Builds only the key fields. For example, memberId 1001, chipId 5 and itemInstanceId 77 give
     * id "1001@5@77". A null memberId concatenates as "null".
     */
    public HuntingGroundChipDTO(Long memberId, int chipId, long itemInstanceId) {
        this.id = memberId + "@" + chipId + "@" + itemInstanceId;
        this.memberId = memberId;
        this.chipId = chipId;
        this.itemInstanceId = itemInstanceId;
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

    public long getItemInstanceId() {
        return itemInstanceId;
    }

    public void setItemInstanceId(long itemInstanceId) {
        this.itemInstanceId = itemInstanceId;
    }

    public String getChipName() {
        return chipName;
    }

    public void setChipName(String chipName) {
        this.chipName = chipName;
    }

    public String getWeaponName() {
        return weaponName;
    }

    public void setWeaponName(String weaponName) {
        this.weaponName = weaponName;
    }

    public long getWeaponStorageId() {
        return weaponStorageId;
    }

    public void setWeaponStorageId(long weaponStorageId) {
        this.weaponStorageId = weaponStorageId;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public boolean isSetup() {
        return setup;
    }

    public void setSetup(boolean setup) {
        this.setup = setup;
    }

    public String getBaseProperties() {
        return baseProperties;
    }

    public void setBaseProperties(String baseProperties) {
        this.baseProperties = baseProperties;
    }

    public String getRandomProperties() {
        return randomProperties;
    }

    public void setRandomProperties(String randomProperties) {
        this.randomProperties = randomProperties;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The reverse mapping, including splitting the '@'-joined property strings, is done by the
     * HuntingGroundChip constructor that takes this DTO.
     */
    public HuntingGroundChip toEntity() {
        return new HuntingGroundChip(this);
    }
}
