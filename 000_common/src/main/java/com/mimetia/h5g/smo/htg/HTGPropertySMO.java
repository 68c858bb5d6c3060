/*
 * Describes one named property: an archive id, several text fields, an int type and a float value
 * that can be accumulated.
 */
package com.mimetia.h5g.smo.htg;

public class HTGPropertySMO
{
    /**
     * Boxed Integer, so it can be null, while type defaults to 0.
     */
    private Integer archiveId;
    private String name;
    private String propertyName;
    private String expressionName;
    private String desc;
    private int type;
    private float value;

    public Integer getArchiveId () { return archiveId; }
    public void setArchiveId (Integer archiveId) { this.archiveId = archiveId; }

    public String getName () { return name; }
    public void setName (String name) { this.name = name; }

    public String getPropertyName () { return propertyName; }
    public void setPropertyName (String propertyName) { this.propertyName = propertyName; }

    public String getExpressionName () { return expressionName; }
    public void setExpressionName (String expressionName) { this.expressionName = expressionName; }

    public String getDesc () { return desc; }
    public void setDesc (String desc) { this.desc = desc; }

    public int getType () { return type; }
    public void setType (int type) { this.type = type; }

    public float getValue () { return value; }
    public void setValue (float value) { this.value = value; }

    /**
     * Adds the argument to the current value in float arithmetic. Starting from 0, calling
     * addValue(0.1f) ten times gives a result near 1.0 but not exactly 1.0, because of float
     * rounding.
     */
    public void addValue (float value)
    {
        this.value += value;
    }
}
