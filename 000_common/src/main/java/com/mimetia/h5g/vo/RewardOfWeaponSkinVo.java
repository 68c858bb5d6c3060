/*
 * Weapon skin reward data whose archive id, used by RewardVo.mergeVos as a merge key, is id.
 */
package com.mimetia.h5g.vo;

public class RewardOfWeaponSkinVo extends RewardOfItemVo {

    private int id;

    @Override
    public int getArchiveId() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
