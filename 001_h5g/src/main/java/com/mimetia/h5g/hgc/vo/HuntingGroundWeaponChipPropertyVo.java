/*
 * Plain bean holding one property of a weapon chip: a string id, a lock flag, a current and a
 * default int value, a rate base and text for display. Every setter stores its argument as it is,
 * so this class keeps no range or null rule for any of them.
 */
package com.mimetia.h5g.hgc.vo;

public class HuntingGroundWeaponChipPropertyVo {

    private String id;
    /**
     * Defaults to false until setLock is called. The getter is named isLock, the boolean form that
     * bean tools expect.
     */
    private boolean lock;
    private int value;
    private String propertyName;
    private String desc;
    private int defaultValue;
    private int rateBase;
    private String rsuffix;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getRateBase() {
        return rateBase;
    }

    public void setRateBase(int rateBase) {
        this.rateBase = rateBase;
    }

    public String getRsuffix() {
        return rsuffix;
    }

    public void setRsuffix(String rsuffix) {
        this.rsuffix = rsuffix;
    }
}
