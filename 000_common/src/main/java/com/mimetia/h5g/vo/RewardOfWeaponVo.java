/*
 * Weapon reward data with wid as its archive id; permanent is copied from the bean by
 * RewardVo.weapon, while RewardVo.mergeVos decides weapon permanence from amount 0, not from this
 * flag.
 */
package com.mimetia.h5g.vo;

public class RewardOfWeaponVo extends RewardOfItemVo {

    private int wid;

    private boolean permanent;

    @Override
    public int getArchiveId() {
        return wid;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
