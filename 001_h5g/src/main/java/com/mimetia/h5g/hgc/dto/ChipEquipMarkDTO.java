/*
 * Mutable mark of whether the thing with a string id is equipped, plus a time as a long. Only the
 * default constructor exists, so equip starts false, time starts 0 and id starts null.
 */
package com.mimetia.h5g.hgc.dto;

public class ChipEquipMarkDTO {

    private String id;
    private boolean equip;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEquip() {
        return equip;
    }

    public void setEquip(boolean equip) {
        this.equip = equip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
