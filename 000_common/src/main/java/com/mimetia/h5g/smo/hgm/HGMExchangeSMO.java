/*
 * Describes one exchange for a member: a currency name and an amount to reduce, and a currency
 * name and an amount to add. Nothing here checks that the amounts are positive or that the two
 * currencies differ.
 */
package com.mimetia.h5g.smo.hgm;

public class HGMExchangeSMO
{
    private Long memberId;
    private String reduceCurrency;
    private int reduceAmount;
    private String addCurrency;
    private int addAmount;

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public String getReduceCurrency () { return reduceCurrency; }
    public void setReduceCurrency (String reduceCurrency) { this.reduceCurrency = reduceCurrency; }

    public int getReduceAmount () { return reduceAmount; }
    public void setReduceAmount (int reduceAmount) { this.reduceAmount = reduceAmount; }

    public String getAddCurrency () { return addCurrency; }
    public void setAddCurrency (String addCurrency) { this.addCurrency = addCurrency; }

    public int getAddAmount () { return addAmount; }
    public void setAddAmount (int addAmount) { this.addAmount = addAmount; }
}
