/*
 * Weapon row read from Sheet1 of tpl_weapon.xlsx: code, level, type, equip type, description and
 * permanence on top of the shared archive columns. It shows itself as a reward through
 * RewardVo.ofWeapon.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_weapon.xlsx", sheetName = "Sheet1", startOrder = 2)
public class WeaponArchiveBean extends ItemArchiveBean {

    private String code;

    /**
     * Stored as read; no range or upper limit is checked here.
     */
    private int level;

    /**
     * This sheet's own column. Nothing in this class ties it to UniformItemLocator.type or to
     * BaseItemType.
     */
    private int type;

    private int equipType;

    private String desc;

    /**
     * Defaults to false when the setter is not called.
     */
    private boolean permanent;

    /**
     * Passes this bean and the amount to RewardVo.ofWeapon.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofWeapon(this, amount);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEquipType() {
        return equipType;
    }

    public void setEquipType(int equipType) {
        this.equipType = equipType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
