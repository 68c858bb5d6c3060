/*
 * Carries a name, an int icon, a description and a count as a plain bean with no checks. Unset
 * fields keep Java defaults: null for the strings and zero for icon and num.
 */
package com.mimetia.h5g.hgc.vo;

public class HuntingGroundChipModVo {

    private String name;
    private int icon;
    private String desc;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
