/*
 * Pack row read from Sheet1 of tpl_pack.xlsx: a quality plus the list of its items. It shows
 * itself as a reward through RewardVo.ofGift.
 */
package com.mimetia.h5g.template.aggr.bean;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

import org.struct.annotation.StructSheet;

/**
 * A pack; its items are the rows of Sheet2 with its id as packId.
 */
@StructSheet(fileName = "tpl_pack.xlsx", sheetName = "Sheet1", startOrder = 2)
public class PackArchiveBean extends ItemArchiveBean {

    private int quality;

    /**
     * Starts as an empty list, so getItems returns null only after setItems(null).
     */
    private List<PackItemArchiveBean> items = new ArrayList<>();

    /**
     * Passes this bean and the amount to RewardVo.ofGift.
     */
    @Override
    public RewardVo toRewardVo(long amount) {
        return RewardVo.ofGift(this, amount);
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public List<PackItemArchiveBean> getItems() {
        return items;
    }

    public void setItems(List<PackItemArchiveBean> items) {
        this.items = items;
    }
}
