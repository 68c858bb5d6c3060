package com.mimetia.h5g.smo.mall;

/**
 * A setter-filled record of one video reward event: a primitive global id, an int video id and
 * watch count, and three strings, one of which is the reward itself; no field is validated.
 */
public class MallVideoRewardIncentiveSMO {
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    private int mallVideoId;
    /**
     * A primitive int that is 0 until set; nothing here increments or caps it.
     */
    private int watchNumber;
    /**
     * The reward is kept as one opaque string, and no parsing happens here.
     */
    private String reward;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getMallVideoId() { return mallVideoId; }
    public void setMallVideoId(int mallVideoId) { this.mallVideoId = mallVideoId; }
    public int getWatchNumber() { return watchNumber; }
    public void setWatchNumber(int watchNumber) { this.watchNumber = watchNumber; }
    public String getReward() { return reward; }
    public void setReward(String reward) { this.reward = reward; }
}
