/*
 * Holds one member's chip together with its base and random property lists. The DTO constructor
 * copies the stored fields and parses two '@'-separated property strings into
 * HuntingGroundChipProperty objects. It drops repeats found by equals and sorts each list by sort
 * value. The three-argument constructor starts a new chip whose id is built from member, chip and
 * item instance ids, with every other field at its default.
 */
package com.mimetia.h5g.hgc.aggr;

import com.mimetia.h5g.hgc.dto.HuntingGroundChipDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HuntingGroundChip {

    private String id;

    private Long memberId;

    private int chipId;

    private long itemInstanceId;

    private String chipName;

    /**
     * Defaults to empty for chips built without a DTO; the DTO constructor overwrites it with
     * whatever the DTO holds, null included.
     */
    private String weaponName = "";

    private long weaponStorageId;

    private int exp;

    private int xlv;

    private int chipType;

    private boolean setup;

    /**
     * Both property lists start empty, so a chip with no stored properties iterates as empty
     * rather than null; the setters can still replace them.
     */
    private List<HuntingGroundChipProperty> baseProperties = new ArrayList<>();

    private List<HuntingGroundChipProperty> randomProperties = new ArrayList<>();

    private boolean delete;

    private long createTime;

    public HuntingGroundChip() {
    }

    public HuntingGroundChip(HuntingGroundChipDTO dto) {
        this.id = dto.getId();
        this.memberId = dto.getMemberId();
        this.chipId = dto.getChipId();
        this.itemInstanceId = dto.getItemInstanceId();
        this.chipName = dto.getChipName();
        this.weaponName = dto.getWeaponName();
        this.weaponStorageId = dto.getWeaponStorageId();
        this.exp = dto.getExp();
        this.xlv = dto.getXlv();
        this.chipType = dto.getChipType();
        this.setup = dto.isSetup();

        String baseProperties = dto.getBaseProperties();
        // A null or empty string leaves the list empty and skips sorting.
        if (StringUtils.isNotEmpty(baseProperties)) {
            // String.split drops trailing empty pieces, so "a@b@" gives two pieces, but a leading
            // '@' passes an empty piece to the property constructor. A piece equal to one already
            // kept is skipped, so "a@b@a" keeps two properties.
            String[] properties = baseProperties.split("@");
            for (String property : properties) {
                HuntingGroundChipProperty huntingGroundChipProperty = new HuntingGroundChipProperty(property);
                if (!this.baseProperties.contains(huntingGroundChipProperty)) {
                    this.baseProperties.add(huntingGroundChipProperty);
                }
            }
            // Orders ascending by sort value. Collections.sort is stable, so properties with equal
            // sort values keep their order in the string.
            Collections.sort(this.baseProperties, new Comparator<HuntingGroundChipProperty>() {
                @Override
                public int compare(HuntingGroundChipProperty o1, HuntingGroundChipProperty o2) {
                    return o1.getSortValue() - o2.getSortValue();
                }
            });
        }
        // Parsed the same way as the base properties: split on '@', repeats dropped, then sorted
        // by sort value.
        String randomProperties = dto.getRandomProperties();
        if (StringUtils.isNotEmpty(randomProperties)) {
            String[] properties = randomProperties.split("@");
            for (String property : properties) {
                HuntingGroundChipProperty huntingGroundChipProperty = new HuntingGroundChipProperty(property);
                if (!this.randomProperties.contains(huntingGroundChipProperty)) {
                    this.randomProperties.add(huntingGroundChipProperty);
                }
            }
            Collections.sort(this.randomProperties, new Comparator<HuntingGroundChipProperty>() {
                @Override
                public int compare(HuntingGroundChipProperty o1, HuntingGroundChipProperty o2) {
                    return o1.getSortValue() - o2.getSortValue();
                }
            });
        }

        this.delete = dto.isDelete();
        this.createTime = dto.getCreateTime();
    }

    /**
     * Composite id in member@chip@instance form. For example, 1001, 7 and 42 give "1001@7@42", and
     * a null member id gives "null@7@42". Exp, xlv, setup, delete and createTime stay at 0 or
     * false.
     */
    public HuntingGroundChip(Long memberId, int chipId, long itemInstanceId) {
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

    /**
     * Returns the live list, so changes made by the caller change this chip.
     */
    public List<HuntingGroundChipProperty> getBaseProperties() {
        return baseProperties;
    }

    public void setBaseProperties(List<HuntingGroundChipProperty> baseProperties) {
        this.baseProperties = baseProperties;
    }

    public List<HuntingGroundChipProperty> getRandomProperties() {
        return randomProperties;
    }

    public void setRandomProperties(List<HuntingGroundChipProperty> randomProperties) {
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
}
