/*
 * Pairs an expression name with a float value that can be set outright or accumulated through
 * addValue.
 */
package com.mimetia.h5g.smo.htg;

public class HTGBonusSMO
{
    private String expressionName;
    private float value;

    public HTGBonusSMO ()
    {
    }

    public HTGBonusSMO (String expressionName, float value)
    {
        this.expressionName = expressionName;
        this.value = value;
    }

    public String getExpressionName () { return expressionName; }
    public void setExpressionName (String expressionName) { this.expressionName = expressionName; }

    public float getValue () { return value; }
    public void setValue (float value) { this.value = value; }

    /**
     * Adds to the stored value instead of replacing it; for example, 1.5 followed by
     * addValue(2.0f) gives 3.5.
     */
    public void addValue (float value)
    {
        this.value += value;
    }
}
