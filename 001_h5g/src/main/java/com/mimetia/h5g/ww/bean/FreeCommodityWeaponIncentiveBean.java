/*
 * Mutable holder of a single type string, which is null until setType is called.
 */
package com.mimetia.h5g.ww.bean;

public class FreeCommodityWeaponIncentiveBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
