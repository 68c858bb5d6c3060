/*
 * Pairs a property name with an int value, and each instance is one entry in a chip's property
 * lists.
 */
package com.mimetia.h5g.smo.hgc;

public class HuntingGroundChipPropertySMO
{
    private String property;
    private int value;

    public String getProperty () { return property; }
    public void setProperty (String property) { this.property = property; }

    public int getValue () { return value; }
    public void setValue (int value) { this.value = value; }
}
