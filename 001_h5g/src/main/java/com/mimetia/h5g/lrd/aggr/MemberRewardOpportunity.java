/*
 * Holds a member's reward chance tied to one order id, with two lists of UniformItemLocator: all
 * items and a separate random-item list. It is a plain holder that MemberRewardOpportunityDTO
 * wraps under the member id.
 */
package com.mimetia.h5g.lrd.aggr;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class MemberRewardOpportunity {

    /**
     * Boxed Long, so it can be null; MemberRewardOpportunityDTO copies it as its id.
     */
    private Long memberId;
    private String orderId;
    /**
     * allItems and randomItems are separate lists, and nothing here checks that one contains the
     * other.
     */
    private List<UniformItemLocator> allItems;
    private List<UniformItemLocator> randomItems;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<UniformItemLocator> getAllItems() {
        return allItems;
    }

    public void setAllItems(List<UniformItemLocator> allItems) {
        this.allItems = allItems;
    }

    public List<UniformItemLocator> getRandomItems() {
        return randomItems;
    }

    public void setRandomItems(List<UniformItemLocator> randomItems) {
        this.randomItems = randomItems;
    }
}
