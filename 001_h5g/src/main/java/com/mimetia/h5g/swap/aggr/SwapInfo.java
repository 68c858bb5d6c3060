/*
 * Describes one exchange offer. It holds what the player pays (an item id and a quantity) and what
 * they receive (a type, an id and an amount, plus a merge flag). It also holds a cap on how many
 * times the exchange can be made, jump parameters and display text, a time window, and a sort key.
 * The RewardVo fields item and reward carry the cost and the prize as objects, alongside the raw
 * numeric fields.
 */
package com.mimetia.h5g.swap.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class SwapInfo {

    /**
     * 兑换编号 范围：大于0
     */
    private int swId;
    /**
     * 兑换所需物品id
     */
    private int itemTid;
    /**
     * 兑换所需物品的数量
     */
    private int itemAmount;
    /**
     * 兑换品类型 {@link ResGainType}
     */
    private int type;
    /**
     * 兑换品 物品id、装备id 或 其他类型资源定义 {@link ResBindedType }
     */
    private int tid;
    /**
     * 兑换品数量
     */
    private int amount;
    /**
     * 是否合并
     */
    private boolean merge;
    /**
     * 最大兑换次数
     */
    private int loops;
    /**
     * 跳转参数
     *
     * <pre>
     * jump
     * event
     * url
     * </pre>
     */
    private String jumpParams;
    /**
     * 文字说明
     */
    private String text;
    /**
     * 消耗物品对象
     */
    private RewardVo item;
    /**
     * 兑换对象
     */
    private RewardVo reward;
    /**
     * 兑换活动 开始时间
     */
    private long startTime;
    /**
     * 兑换活动 结束时限
     */
    private long endTime;
    /**
     * 排序号 从小到大排序
     */
    private int sort;

    public SwapInfo() {}

    /**
     * Sets every field except item and reward, which stay null until they are assigned through
     * their setters.
     */
    public SwapInfo(int swId, int itemTid, int itemAmount, int type, int tid, int amount, boolean merge, int loops,
            String jumpParams, String text, long startTime, long endTime, int sort) {
        this.swId = swId;
        this.itemTid = itemTid;
        this.itemAmount = itemAmount;
        this.type = type;
        this.tid = tid;
        this.amount = amount;
        this.merge = merge;
        this.loops = loops;
        this.jumpParams = jumpParams;
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sort = sort;
    }

    public int getSwId() {
        return swId;
    }

    public void setSwId(int swId) {
        this.swId = swId;
    }

    public int getItemTid() {
        return itemTid;
    }

    public void setItemTid(int itemTid) {
        this.itemTid = itemTid;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /**
     * jumpParams is kept as one string; its documented parts (jump, event, url) are not split or
     * checked here.
     */
    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    /**
     * item and reward are separate from the raw itemTid/itemAmount and type/tid/amount fields, and
     * nothing here keeps them in step, so code that changes one set must also update the other.
     */
    public RewardVo getItem() {
        return item;
    }

    public void setItem(RewardVo item) {
        this.item = item;
    }

    public RewardVo getReward() {
        return reward;
    }

    public void setReward(RewardVo reward) {
        this.reward = reward;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The field comment says entries are ordered by sort from small to large; this class does no
     * sorting itself.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }
}
