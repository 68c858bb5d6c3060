/*
 * Result of a mall trade returned to the caller: an order id, the items granted, and a currency
 * with its id and an amount. On failure it carries an error in place of those. isFailure tells the
 * two cases apart.
 */
package com.mimetia.h5g.hgm.vo;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallError;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundMallTradeVo {

    private String orderId;
    /**
     * Starts as an empty ArrayList, so a result with no items returns an empty list rather than
     * null. setItems can still replace it with null.
     */
    private List<UniformItemLocator> items = new ArrayList<>();
    private String currency;
    private int currencyId;
    private long amount;
    private HuntingGroundMallError failureMessage;

    /**
     * True only when failureMessage is not null. Setting an error therefore marks the result as
     * failed even if orderId and items are also filled.
     */
    public boolean isFailure() {
        return failureMessage != null;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<UniformItemLocator> getItems() {
        return items;
    }

    public void setItems(List<UniformItemLocator> items) {
        this.items = items;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public HuntingGroundMallError getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(HuntingGroundMallError failureMessage) {
        this.failureMessage = failureMessage;
    }
}
