/*
 * One rank level for display: its level number, the reward item it offers, a name and a picture,
 * set only in the constructor and read through getters.
 */
package com.mimetia.h5g.rud.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 * 阶位展示: the item a rank currently offers.
 */
public class RankAggrVo {
    private int lv;
    private RewardVo item;
    private String name;
    private String pic;

    public RankAggrVo(int lv, RewardVo item, String name, String pic) {
        this.lv = lv;
        this.item = item;
        this.name = name;
        this.pic = pic;
    }

    public int getLv() {
        return lv;
    }

    public RewardVo getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
