/*
 * Converts one chip property to and from its six-field comma text. Equality and hashing are both
 * based on that text, so two properties are equal exactly when toString prints the same string.
 */
package com.mimetia.h5g.hgc.aggr;

import java.util.Objects;

/**
 * One chip property. Chips store their properties as text, '@' between properties and ',' between
 * the fields of one property: property,value,range,sortValue,lock,basePropGroup.
 */
public class HuntingGroundChipProperty {

    /**
     * The empty-string defaults mean a new instance prints ",0,0,0,false,".
     */
    private String property = "";
    private int value;
    private int range;
    private int sortValue;
    private boolean lock;
    private String basePropGroup = "";

    public HuntingGroundChipProperty() {
    }

    public HuntingGroundChipProperty(String text) {
        // A limit of -1 keeps trailing empty fields, so "hp,5,0,1,false," still yields six fields
        // with an empty basePropGroup. Fewer than six fields throws
        // ArrayIndexOutOfBoundsException, and a non-number in fields 1 to 3 throws
        // NumberFormatException.
        String[] fields = text.split(",", -1);
        this.property = fields[0];
        this.value = Integer.parseInt(fields[1]);
        this.range = Integer.parseInt(fields[2]);
        this.sortValue = Integer.parseInt(fields[3]);
        // parseBoolean gives true only for "true" in any letter case. Any other text, such as "1",
        // gives false rather than failing.
        this.lock = Boolean.parseBoolean(fields[4]);
        this.basePropGroup = fields[5];
    }

    @Override
    public String toString() {
        // A null property or basePropGroup prints as empty. Neither value may contain ',', or the
        // text will not split back into the same six fields.
        return Objects.toString(property, "") + "," + value + "," + range + "," + sortValue + "," + lock + ","
                + Objects.toString(basePropGroup, "");
    }

    @Override
    public boolean equals(Object o) {
        // Every field counts, lock included, so "hp,5,0,1,false," and "hp,5,0,1,true," differ. A
        // null property equals an empty one.
        return o instanceof HuntingGroundChipProperty && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal properties always get equal hash
        // codes. The string is rebuilt on each call.
        return toString().hashCode();
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getBasePropGroup() {
        return basePropGroup;
    }

    public void setBasePropGroup(String basePropGroup) {
        this.basePropGroup = basePropGroup;
    }
}
