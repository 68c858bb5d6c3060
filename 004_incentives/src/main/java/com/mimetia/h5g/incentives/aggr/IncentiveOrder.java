/*
 * Holds one incentive order's data in mutable properties, with the id fixed at construction. A
 * separate state field is moved from ongoing to completed by complete(), which lets the first
 * completion be told apart from later ones. The status flag has its own setter and never touches
 * that state.
 */
package com.mimetia.h5g.incentives.aggr;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad or sharing incentive order, kept in memory until it is completed or expires.
 */
public class IncentiveOrder {

    private String id;

    private Long globalId;

    private ActionType action;

    private String ciphertext;

    private String rewardType;

    /**
     * Starts as an empty mutable list. The tests expect numbers here as strings, such as
     * ["31","5","2"] for an offer's task id, crystal and diamond.
     */
    private List<String> rewardParameters = new ArrayList<>();

    private int source;

    private long createTime;

    /**
     * 0 until the order has been handed out by a second-ad lookup, then 1.
     */
    private int status;

    /**
     * Every new order starts ongoing, and no method moves it back.
     */
    private IncentiveOrderState state = IncentiveOrderState.ongoing;

    /**
     * The id has no setter, so it cannot change after construction.
     */
    public IncentiveOrder(String id) {
        this.id = id;
    }

    /**
     * True only for the call that moves the order from ongoing to completed.
     */
    public boolean complete() {
        // A second call, or a call on an order in any state other than ongoing, leaves the state
        // alone and returns false.
        if (state != IncentiveOrderState.ongoing) {
            return false;
        }
        state = IncentiveOrderState.completed;
        return true;
    }

    public String getId() {
        return id;
    }

    public Long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(Long globalId) {
        this.globalId = globalId;
    }

    public ActionType getAction() {
        return action;
    }

    public void setAction(ActionType action) {
        this.action = action;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public List<String> getRewardParameters() {
        return rewardParameters;
    }

    public void setRewardParameters(List<String> rewardParameters) {
        this.rewardParameters = rewardParameters;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
