/*
 * A row of Sheet1 of tpl_wing.xlsx, keyed by id in WingArchivesReader, that adds quality to
 * ItemArchiveBean and becomes a reward via RewardVo.ofWing with the amount passed unchanged.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_wing.xlsx", sheetName = "Sheet1", startOrder = 2)
public class WingArchiveBean extends ItemArchiveBean {

    private int quality;

    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofWing(this, amount);
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
