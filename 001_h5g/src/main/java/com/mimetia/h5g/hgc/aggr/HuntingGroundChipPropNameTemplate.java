/*
 * Plain holder for one chip property name row: the property key in prop, a display name and
 * description, a default value, a rate base and a suffix string. String fields start null and int
 * fields 0 until their setters run.
 */
package com.mimetia.h5g.hgc.aggr;

public class HuntingGroundChipPropNameTemplate {

    private int id;
    private String prop;
    private String propName;
    private String desc;
    private int defaultValue;
    /**
     * Stored as given with no zero check, so any division by it must handle 0.
     */
    private int rateBase;
    private String rsuffix;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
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
