/*
 * Describes an equipped item with an int id, a string type, an int count and an int upgradeLv.
 * Unset ints read as 0 and type reads as null.
 */
package com.mimetia.h5g.smo.items;

public class PlayerEquipItemSMO {
    private int id;
    private String type;
    private int count;
    private int upgradeLv;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getUpgradeLv() { return upgradeLv; }
    public void setUpgradeLv(int upgradeLv) { this.upgradeLv = upgradeLv; }
}
