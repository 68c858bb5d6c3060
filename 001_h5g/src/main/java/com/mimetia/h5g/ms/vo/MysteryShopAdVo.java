/*
 * Groups a type, an order id, an ad count and its maximum with a list of MysteryShopGridVo entries
 * into one value object.
 */
package com.mimetia.h5g.ms.vo;

import java.util.ArrayList;
import java.util.List;

public class MysteryShopAdVo {

    private String type;
    private String orderId;
    private int adCount;
    private int maxAdCount;
    /**
     * Initialized to an empty list, and getGrids hands out this same list, so callers can append
     * grid views to it directly; setGrids swaps in the caller's list uncopied.
     */
    private List<MysteryShopGridVo> grids = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public List<MysteryShopGridVo> getGrids() {
        return grids;
    }

    public void setGrids(List<MysteryShopGridVo> grids) {
        this.grids = grids;
    }
}
