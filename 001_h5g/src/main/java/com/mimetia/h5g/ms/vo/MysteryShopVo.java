/*
 * Carries the mystery shop screen state back to the client: the player's diamond balance, the
 * remaining and maximum ad uses, the diamond cost of a normal and of an epic refresh, and the grid
 * entries. Every value is a plain field that the caller sets.
 */
package com.mimetia.h5g.ms.vo;

import java.util.ArrayList;
import java.util.List;

public class MysteryShopVo {
    // 我的钻石
    private int gold;
    // 可用广告次数
    private int adCount;
    // 最大广告次数
    private int maxAdCount;
    // 普通刷新钻石消耗
    private int normalRefreshGold;
    // 史诗刷新钻石消耗
    private int epicRefreshGold;

    // 商店格子信息
    private List<MysteryShopGridVo> grids = new ArrayList<>();

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public void setMaxAdCount(int maxAdCount) {
        this.maxAdCount = maxAdCount;
    }

    public int getNormalRefreshGold() {
        return normalRefreshGold;
    }

    public void setNormalRefreshGold(int normalRefreshGold) {
        this.normalRefreshGold = normalRefreshGold;
    }

    public int getEpicRefreshGold() {
        return epicRefreshGold;
    }

    public void setEpicRefreshGold(int epicRefreshGold) {
        this.epicRefreshGold = epicRefreshGold;
    }

    /**
     * Returns the live list, not a copy, so adding grids through it changes this object. It starts
     * empty, but setGrids can replace it with any list, including null.
     */
    public List<MysteryShopGridVo> getGrids() {
        return grids;
    }

    public void setGrids(List<MysteryShopGridVo> grids) {
        this.grids = grids;
    }
}
