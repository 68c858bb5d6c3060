/*
 * Pairs an int value with a list of HTGPropertySMO entries; the list is null until set.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class HTGWeaponLevelSMO
{
    private int value;
    private List<HTGPropertySMO> properties;

    public int getValue () { return value; }
    public void setValue (int value) { this.value = value; }

    public List<HTGPropertySMO> getProperties () { return properties; }
    public void setProperties (List<HTGPropertySMO> properties) { this.properties = properties; }
}
