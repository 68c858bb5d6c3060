/*
 * Carries a member id, a list of items typed as Object, two notification flags, an int coin id and
 * a source string.
 */
package com.mimetia.h5g.smo.items;

import java.util.List;

public class NewItemsSMO {
    private Long memberId;
    /**
     * A list of Object, so any element type fits and readers must cast each entry.
     */
    private List<Object> itemList;
    /**
     * notifyContrl and notify are separate flags, and both default to false.
     */
    private boolean notifyContrl;
    private boolean notify;
    private int coinId;
    private String source;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public List<Object> getItemList() { return itemList; }
    public void setItemList(List<Object> itemList) { this.itemList = itemList; }
    public boolean isNotifyContrl() { return notifyContrl; }
    public void setNotifyContrl(boolean notifyContrl) { this.notifyContrl = notifyContrl; }
    public boolean isNotify() { return notify; }
    public void setNotify(boolean notify) { this.notify = notify; }
    public int getCoinId() { return coinId; }
    public void setCoinId(int coinId) { this.coinId = coinId; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
