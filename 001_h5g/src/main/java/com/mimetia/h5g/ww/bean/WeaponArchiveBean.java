/*
 * Extends the template weapon archive with two integer bullet counts and six float statistics.
 * Each is a plain field with a getter and a setter, and each is 0 until set.
 */
package com.mimetia.h5g.ww.bean;

public class WeaponArchiveBean extends com.mimetia.h5g.template.aggr.bean.WeaponArchiveBean {

    private int bullet;
    private int bulletMax;
    private float power;
    private float penetrate;
    private float accurate;
    private float limitCycle;
    private float stability;
    private float weight;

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
}
