/*
 * Mutable bean holding a series id, a UI name, a jump-parameters string and two lists, one of
 * goods templates and one of reward templates.
 */
package com.mimetia.h5g.sea.aggr;

import java.util.ArrayList;
import java.util.List;

public class SeriesTemplate {

    private int id;
    private String uiName;
    private String jumpParams;
    /**
     * Starts as an empty ArrayList, so getGoods returns a list rather than null on a fresh object;
     * the getter hands back the live list, and setGoods stores whatever reference it gets,
     * including null.
     */
    private List<GoodsTemplate> goods = new ArrayList<>();
    /**
     * Follows the same rule as goods: it is empty by default, and adding to the returned list
     * changes this template.
     */
    private List<RewardTemplate> rewards = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public List<GoodsTemplate> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsTemplate> goods) {
        this.goods = goods;
    }

    public List<RewardTemplate> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardTemplate> rewards) {
        this.rewards = rewards;
    }
}
