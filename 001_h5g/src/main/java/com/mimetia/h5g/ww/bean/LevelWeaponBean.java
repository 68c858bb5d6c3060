/*
 * Weapon data keyed by WLevel for Spring Data mapping, filled either by setters or by copying from
 * a WeaponArchiveBean. The copying constructor takes every descriptive field from the archive but
 * never touches WLevel, so the key stays 0 until setwLevel runs. Stats such as power and weight
 * are floats, while counts such as bullet and bulletMax are ints.
 */
package com.mimetia.h5g.ww.bean;

import org.springframework.data.annotation.Id;

public class LevelWeaponBean {
    /**
     * Marks WLevel as the identifier Spring Data uses for this type. It is separate from the level
     * field below, and nothing here keeps the two equal.
     */
    @Id
    private int WLevel;
    private int wid;
    private String code;
    private String name;
    private int type;
    private int level;
    private String pic;
    private int equipType;
    private int bullet;
    private int bulletMax;
    /**
     * The float stats are copied as-is from the archive, with no scaling or range check.
     */
    private float power;
    private float penetrate;
    private float accurate;
    private float limitCycle;
    private float stability;
    private float weight;
    /**
     * desc is copied by reference from the archive's string.
     */
    private String desc;

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public LevelWeaponBean() {
    }

    /**
     * A null archive is tolerated and yields the same defaults as the no-arg constructor.
     * Otherwise wid receives the archive's id.
     */
    public LevelWeaponBean(WeaponArchiveBean weaponArchive) {
        if (weaponArchive != null) {
            this.wid = weaponArchive.getId();
            this.code = weaponArchive.getCode();
            this.name = weaponArchive.getName();
            this.type = weaponArchive.getType();
            this.level = weaponArchive.getLevel();
            this.pic = weaponArchive.getPic();
            this.equipType = weaponArchive.getEquipType();
            this.bullet = weaponArchive.getBullet();
            this.bulletMax = weaponArchive.getBulletMax();
            this.power = weaponArchive.getPower();
            this.penetrate = weaponArchive.getPenetrate();
            this.accurate = weaponArchive.getAccurate();
            this.limitCycle = weaponArchive.getLimitCycle();
            this.stability = weaponArchive.getStability();
            this.weight = weaponArchive.getWeight();
            this.desc = weaponArchive.getDesc();
        }
    }

    /**
     * The accessor names use a lowercase w while the field is WLevel; both accessors read and
     * write the same key field.
     */
    public int getwLevel() {
        return WLevel;
    }

    public void setwLevel(int wLevel) {
        WLevel = wLevel;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getEquipType() {
        return equipType;
    }

    public void setEquipType(int equipType) {
        this.equipType = equipType;
    }

    public int getBullet() {
        return bullet;
    }

    public void setBullet(int bullet) {
        this.bullet = bullet;
    }

    public int getBulletMax() {
        return bulletMax;
    }

    public void setBulletMax(int bulletMax) {
        this.bulletMax = bulletMax;
    }

    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public float getPenetrate() {
        return penetrate;
    }

    public void setPenetrate(float penetrate) {
        this.penetrate = penetrate;
    }

    public float getAccurate() {
        return accurate;
    }

    public void setAccurate(float accurate) {
        this.accurate = accurate;
    }

    public float getLimitCycle() {
        return limitCycle;
    }

    public void setLimitCycle(float limitCycle) {
        this.limitCycle = limitCycle;
    }

    public float getStability() {
        return stability;
    }

    public void setStability(float stability) {
        this.stability = stability;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
