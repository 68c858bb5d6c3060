/*
 * Mutable view object that carries the state of one rank-up draw screen to a caller, filled
 * through plain setters and read through matching getters. It groups shop and token ids, the
 * ticket item and the count held, description lines, level and cost figures, an end time, an extra
 * price, a direct-sweap flag and a map of RankAggrVo entries. The two collection fields start
 * empty rather than null.
 */
package com.mimetia.h5g.rud.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

/**
 * 阶位抽卡信息
 */
public class RankUpDrawVo {
    /**抽卡商店*/
    private int shopId;
    /**抽卡代币*/
    private int swapId;
    /**物品信息*/
    private RewardVo ticket;
    /**当前拥有碎币数量*/
    private int tickets;
    /**介绍信息*/
    private List<String> message = new ArrayList<>();
    /**当前阶位*/
    private int currentLv;
    /**普通抽卡花费*/
    private int normalCost;
    /**保护抽卡花费*/
    private int protectCost;
    /**保护抽卡次数*/
    private int protectLeftTimes;

    /**最大阶位*/
    private int maxLv;

    /**抽卡结束时间*/
    private long endTime;

    /**额外消耗*/
    private int price;

    /**是否可以直接扫荡*/
    private boolean isDirectSweap;



    /**阶位数据*/
    private Map<Integer, RankAggrVo> ranks = new LinkedMap<>();

    public int getMaxLv() {
        return maxLv;
    }

    public void setMaxLv(int maxLv) {
        this.maxLv = maxLv;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getSwapId() {
        return swapId;
    }

    public void setSwapId(int swapId) {
        this.swapId = swapId;
    }

    public RewardVo getTicket() {
        return ticket;
    }

    public void setTicket(RewardVo ticket) {
        this.ticket = ticket;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    /**
     * Returns the live list, so adding to it changes this object; it stays non-null unless
     * setMessage is given null.
     */
    public List<String> getMessage() {
        return message;
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller show through
     * here.
     */
    public void setMessage(List<String> message) {
        this.message = message;
    }

    public int getCurrentLv() {
        return currentLv;
    }

    public void setCurrentLv(int currentLv) {
        this.currentLv = currentLv;
    }

    public int getNormalCost() {
        return normalCost;
    }

    public void setNormalCost(int normalCost) {
        this.normalCost = normalCost;
    }

    public int getProtectCost() {
        return protectCost;
    }

    public void setProtectCost(int protectCost) {
        this.protectCost = protectCost;
    }

    /**
     * Returns the map itself; the default commons LinkedMap keeps insertion order, while a map
     * passed to setRanks brings its own ordering.
     */
    public Map<Integer, RankAggrVo> getRanks() {
        return ranks;
    }

    public void setRanks(Map<Integer, RankAggrVo> ranks) {
        this.ranks = ranks;
    }

    public int getProtectLeftTimes() {
        return protectLeftTimes;
    }

    public void setProtectLeftTimes(int protectLeftTimes) {
        this.protectLeftTimes = protectLeftTimes;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The field is named isDirectSweap, but the isDirectSweap/setDirectSweap pair follows
     * JavaBeans form, so bean introspection sees the property as directSweap.
     */
    public boolean isDirectSweap() {
        return isDirectSweap;
    }

    public void setDirectSweap(boolean directSweap) {
        isDirectSweap = directSweap;
    }
}
