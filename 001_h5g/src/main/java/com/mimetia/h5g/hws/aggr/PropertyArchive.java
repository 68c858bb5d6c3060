/*
 * Carries one weapon property definition with the same seven fields as PropertyArchiveTemplate,
 * which is the form bound to the spreadsheet; this class has no sheet binding of its own and no
 * behaviour beyond accessors.
 */
package com.mimetia.h5g.hws.aggr;

public class PropertyArchive {

    private int id;
    private String name;
    private String desc;
    private String propName;
    private int type;
    /**
     * Kept as a plain int; nothing here scales by it or checks it against zero.
     */
    private int rateBase;
    /**
     * Spelled defult, and the accessors getDefult and setDefult keep that spelling, so bean-style
     * copying from the template matches by that name.
     */
    private float defult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRateBase() {
        return rateBase;
    }

    public void setRateBase(int rateBase) {
        this.rateBase = rateBase;
    }

    public float getDefult() {
        return defult;
    }

    public void setDefult(float defult) {
        this.defult = defult;
    }
}
