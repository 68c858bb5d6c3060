/*
 * Flattens a weapon's stats into acquired-item data, copied either from a level weapon bean or
 * from a weapon archive plus a duration. The two constructors differ in how permanence is set. A
 * level weapon is always permanent and keeps time at 0, while an archive item is permanent only
 * when its time is 0. After construction the fields are plain accessors with no checks between
 * them.
 */
package com.mimetia.h5g.ww.bean;

public class WeaponAcquiredItemBeanData implements AcquiredItemBeanData {

    public WeaponAcquiredItemBeanData() {

    }

    /**
     * Copies every stat from the level weapon. Time keeps its default of 0 and permanent is forced
     * to true, which agrees with the archive constructor's rule that a time of 0 means permanent.
     */
    public WeaponAcquiredItemBeanData(LevelWeaponBean weapon) {
        this.wid = weapon.getWid();
        this.code = weapon.getCode();
        this.name = weapon.getName();
        this.type = weapon.getType();
        this.level = weapon.getLevel();
        this.pic = weapon.getPic();
        this.permanent = true;
        this.bullet = weapon.getBullet();
        this.bulletMax = weapon.getBulletMax();
        this.power = weapon.getPower();
        this.penetrate = weapon.getPenetrate();
        this.accurate = weapon.getAccurate();
        this.limitCycle = weapon.getLimitCycle();
        this.stability = weapon.getStability();
        this.weight = weapon.getWeight();
        this.desc = weapon.getDesc();
    }

    /**
     * Uses the archive's id as wid. A time of 0 marks the item permanent, and any other value,
     * negative included, makes it time-limited; for example, time 3600 gives permanent false.
     */
    public WeaponAcquiredItemBeanData(WeaponArchiveBean archive, int time) {
        this.wid = archive.getId();
        this.code = archive.getCode();
        this.name = archive.getName();
        this.type = archive.getType();
        this.level = archive.getLevel();
        this.pic = archive.getPic();
        this.bullet = archive.getBullet();
        this.bulletMax = archive.getBulletMax();
        this.power = archive.getPower();
        this.penetrate = archive.getPenetrate();
        this.accurate = archive.getAccurate();
        this.limitCycle = archive.getLimitCycle();
        this.stability = archive.getStability();
        this.weight = archive.getWeight();
        this.desc = archive.getDesc();
        this.time = time;
        this.permanent = time == 0;
    }

    /**
     * Weapon id: the level weapon's wid or the archive's id, depending on which constructor built
     * the object.
     */
    private int wid;

    private String code;

    private String name;

    // 武器类型
    private int type;

    private int level;

    // 永久
    private boolean permanent;

    private String pic;

    /**
     * Bullet count copied unchanged from the source weapon or archive.
     */
    private int bullet;

    //	武器子弹包最大容量
    private int bulletMax;

    //	武器杀伤力
    private float power;

    //	武器穿透力
    private float penetrate;

    //	武器准度
    private float accurate;

    /**
     * Copied unchanged from the source weapon or archive; nothing here reads or checks it.
     */
    private float limitCycle;

    private float stability;

    // 武器重量
    private float weight;

    // 描述
    private String desc;

    // 有效时长
    private int time;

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

    /**
     * This flag is not recomputed from time after construction. setTime and setPermanent change
     * each field independently, so a caller that updates one must keep the other consistent
     * itself.
     */
    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    /**
     * Zero when built from a level weapon. When built from an archive it holds the given duration,
     * and 0 there coincides with permanent true.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
