/*
 * Maps each row of sheet1 in tpl_weaponAdRenew.xlsx to a read-only weaponId, codename, long time
 * and params string.
 */
package com.mimetia.h5g.wrn.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_weaponAdRenew.xlsx", sheetName = "sheet1", startOrder = 2)
public class WeaponAdRenewArchive {

    private int weaponId;
    private String codename;
    private long time;
    /**
     * params is kept raw, and nothing here parses it.
     */
    private String params;

    public int getWeaponId() {
        return weaponId;
    }

    public String getCodename() {
        return codename;
    }

    public long getTime() {
        return time;
    }

    public String getParams() {
        return params;
    }
}
