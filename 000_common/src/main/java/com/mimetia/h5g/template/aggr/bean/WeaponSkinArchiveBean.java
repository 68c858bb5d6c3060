/*
 * A row of Sheet1 of tpl_weaponSkin.xlsx, keyed by id in WeaponSkinArchivesReader, adding codeName
 * and xlv to ItemArchiveBean.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_weaponSkin.xlsx", sheetName = "Sheet1", startOrder = 2)
public class WeaponSkinArchiveBean extends ItemArchiveBean {

    private String codeName;

    private int xlv;

    /**
     * Hands this row and the amount, unchanged, to RewardVo.ofWeaponSkin, with null as the third
     * argument.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofWeaponSkin(this, amount, null);
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }
}
