/*
 * Sheet row that maps an item key to its approaches text. ItemArchiveBean links one of these
 * objects through its approaches field.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

/**
 * Where an item can be obtained; key is "kind_id", e.g. "3_1001".
 */
@StructSheet(fileName = "tpl_itemApproaches.xlsx", sheetName = "Sheet1", startOrder = 2)
public class ItemApproaches {

    private String key;

    /**
     * Stays a raw string; nothing here splits or parses it.
     */
    private String approaches;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getApproaches() {
        return approaches;
    }

    public void setApproaches(String approaches) {
        this.approaches = approaches;
    }
}
