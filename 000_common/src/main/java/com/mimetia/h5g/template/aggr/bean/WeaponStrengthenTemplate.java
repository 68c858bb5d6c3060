/*
 * One row of the weaponStrengthen sheet of tpl_rpg_weapon.xlsx, the workbook
 * WeaponArchiveTemplateReader also reads; WeaponStrengthenTemplateReader returns every row in
 * sheet order with no filter or key, so repeated or zero lv values all reach callers.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_rpg_weapon.xlsx", sheetName = "weaponStrengthen", startOrder = 2)
public class WeaponStrengthenTemplate {

    private int lv;

    private int prop;

    private int unlockChips;

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getProp() {
        return prop;
    }

    public void setProp(int prop) {
        this.prop = prop;
    }

    public int getUnlockChips() {
        return unlockChips;
    }

    public void setUnlockChips(int unlockChips) {
        this.unlockChips = unlockChips;
    }
}
