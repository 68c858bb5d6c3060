/*
 * View of one mall for the client: its id and name, its time window, a currency with its id and an
 * amount, a score, a shelf flag, a sort key, and the mall's items grouped under string keys. It is
 * a plain bean with no checks.
 */
package com.mimetia.h5g.hgm.vo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HuntingGroundMallVo {

    private int mallId;
    private String name;
    /**
     * startTime and endTime are long, while the shelf times in HuntingGroundMallItemTemplate are
     * int, so values taken from a template are widened when copied here.
     */
    private long startTime;
    private long endTime;
    private String currency;
    private int currencyId;
    private long amount;
    private long score;
    private boolean shelf;
    private long mallSort;
    /**
     * The LinkedHashMap keeps groups in the order they were put in, so the client receives them in
     * insertion order. setMallItems may replace it with a map that has no such order, such as a
     * HashMap, or with null.
     */
    private Map<String, List<HuntingGroundMallItemVo>> mallItems = new LinkedHashMap<>();

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public boolean isShelf() {
        return shelf;
    }

    public void setShelf(boolean shelf) {
        this.shelf = shelf;
    }

    public long getMallSort() {
        return mallSort;
    }

    public void setMallSort(long mallSort) {
        this.mallSort = mallSort;
    }

    public Map<String, List<HuntingGroundMallItemVo>> getMallItems() {
        return mallItems;
    }

    public void setMallItems(Map<String, List<HuntingGroundMallItemVo>> mallItems) {
        this.mallItems = mallItems;
    }
}
