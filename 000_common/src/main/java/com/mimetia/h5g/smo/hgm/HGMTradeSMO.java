/*
 * Describes one trade for a member: a mall id and mall item id, a price, groupItemNumber,
 * groupNumber, groupPrice and a currency name. Every number is an int that defaults to 0, and no
 * field is derived from another. For example, groupPrice is whatever the caller sets and is not
 * computed from price and the group counts.
 */
package com.mimetia.h5g.smo.hgm;

public class HGMTradeSMO
{
    private Long memberId;
    private int mallId;
    private int mallItemId;
    private int price;
    private int groupItemNumber;
    private int groupNumber;
    private int groupPrice;
    private String currency;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getMallId () { return mallId; }
    public void setMallId (int mallId) { this.mallId = mallId; }

    public int getMallItemId () { return mallItemId; }
    public void setMallItemId (int mallItemId) { this.mallItemId = mallItemId; }

    public int getPrice () { return price; }
    public void setPrice (int price) { this.price = price; }

    public int getGroupItemNumber () { return groupItemNumber; }
    public void setGroupItemNumber (int groupItemNumber) { this.groupItemNumber = groupItemNumber; }

    public int getGroupNumber () { return groupNumber; }
    public void setGroupNumber (int groupNumber) { this.groupNumber = groupNumber; }

    public int getGroupPrice () { return groupPrice; }
    public void setGroupPrice (int groupPrice) { this.groupPrice = groupPrice; }

    public String getCurrency () { return currency; }
    public void setCurrency (String currency) { this.currency = currency; }
}
