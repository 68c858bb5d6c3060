/*
 * Holds one member's progress on a single exchange item: the item's number, an amount that the
 * field comment describes as either an item count or extra exchanges already granted, and how many
 * exchanges have been made.
 */
package com.mimetia.h5g.swap.aggr;

public class SwapData {

    /**
     * 兑换编号 范围：大于0
     */
    private int swapId;
    /**
     * 物品数量 或 当前已额外增加的兑换次数
     */
    private int itemAmount;
    /**
     * 兑换次数
     */
    private int counts;

    public SwapData() {}

    public SwapData(int swId, int itemAmount, int counts) {
        this.swapId = swId;
        this.itemAmount = itemAmount;
        this.counts = counts;
    }

    public int getSwapId() {
        return swapId;
    }

    public void setSwapId(int swapId) {
        this.swapId = swapId;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
