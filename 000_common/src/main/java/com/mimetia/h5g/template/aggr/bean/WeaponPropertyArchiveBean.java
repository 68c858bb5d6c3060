/*
 * Weapon stats from Sheet1 of tpl_weaponProperty.xlsx, one row per bean, which
 * WeaponPropertyArchiveReader collects into a map by id. Every field is a column value with a
 * plain getter and setter; nothing here derives or checks one stat from another.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

/**
 * Properties of the weapon with the same id.
 */
@StructSheet(fileName = "tpl_weaponProperty.xlsx", sheetName = "Sheet1", startOrder = 2)
public class WeaponPropertyArchiveBean {

    /**
     * Map key in the reader: a row with 0 here is dropped, and a repeated id keeps the later row's
     * values.
     */
    private int id;

    private int bullet;

    private int bulletMax;

    /**
     * The float stats from here down are kept as read, with no rounding or range check, and stay 0
     * when never set.
     */
    private float power;

    private float limitCycle;

    private float accurate;

    private float weight;

    private float stability;

    private float penetrate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public float getLimitCycle() {
        return limitCycle;
    }

    public void setLimitCycle(float limitCycle) {
        this.limitCycle = limitCycle;
    }

    public float getAccurate() {
        return accurate;
    }

    public void setAccurate(float accurate) {
        this.accurate = accurate;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getStability() {
        return stability;
    }

    public void setStability(float stability) {
        this.stability = stability;
    }

    public float getPenetrate() {
        return penetrate;
    }

    public void setPenetrate(float penetrate) {
        this.penetrate = penetrate;
    }
}
