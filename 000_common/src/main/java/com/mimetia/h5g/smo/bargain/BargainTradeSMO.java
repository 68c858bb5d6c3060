/*
 * Describes one trade: a member, an activity id, a deduct string, an item given by type, id and
 * count, a price with its price type, and a source. The int fields read 0 when unset, so this
 * class alone cannot tell a zero price or item count from a missing one.
 */
package com.mimetia.h5g.smo.bargain;

public class BargainTradeSMO
{
    /**
     * Only this field is boxed and can be null; every other numeric field is a primitive int.
     */
    private Long memberId;
    private int activityId;
    private String deduct;
    private int itemType;
    private int itemId;
    private int itemNum;
    private int priceType;
    private int price;
    private String source;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getActivityId () { return activityId; }
    public void setActivityId (int activityId) { this.activityId = activityId; }

    public String getDeduct () { return deduct; }
    public void setDeduct (String deduct) { this.deduct = deduct; }

    public int getItemType () { return itemType; }
    public void setItemType (int itemType) { this.itemType = itemType; }

    public int getItemId () { return itemId; }
    public void setItemId (int itemId) { this.itemId = itemId; }

    public int getItemNum () { return itemNum; }
    public void setItemNum (int itemNum) { this.itemNum = itemNum; }

    public int getPriceType () { return priceType; }
    public void setPriceType (int priceType) { this.priceType = priceType; }

    public int getPrice () { return price; }
    public void setPrice (int price) { this.price = price; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }
}
