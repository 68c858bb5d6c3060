/*
 * Stores one player's golden-egg state as a MongoDB document that PddDao reads and changes. The id
 * field maps to Mongo's _id and is the member id that PddDao queries match on. The indexed cdk
 * serves PddDao.findByCdk. Counters such as gold, yuanbao, dia, realGold, tickets, counts and
 * helpCounts are also changed in place by PddDao's atomic updates.
 */
package com.mimetia.h5g.pdd.dto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class PddDto {
    //角色id
    private long id;
    //可获得cdk
    @Indexed
    private String cdk;
    //第一次登录获得的金币
    private int sumGold;
    //当前拥有的金币
    private int gold;
    //元宝
    private int yuanbao;
    //钻石
    private int dia;
    //复仇值
    private int realGold;
    //物品概率组
    private int poolId;
    //砸金蛋次数
    private int counts;
    //当前拥有砸金蛋次数
    private int tickets;



    //初始化cdk时间
    private long startTime;
    //帮助次数
    private int helpCounts;
    //帮助人列表
    private List<Long> helpers = new ArrayList<>();

    /**
     *第一次被帮砸
     */
    private int firstHelped;

    /**
     * 圖標登錄
     */
    private int firstLogin;
    /**
     * 大獎
     */
    private int bigReward;

    /**
     * The no-argument constructor leaves every int at 0, including firstLogin, and helpers as an
     * empty list.
     */
    public PddDto(){}

    /**
     * Counters not passed in, such as yuanbao, dia, realGold, counts and helpCounts, start at 0.
     */
    public PddDto(long id,String cdk,int sumGold,int gold,int poolId,int tickets,long startTime){
        this.id = id;
        this.cdk = cdk;
        this.sumGold = sumGold;
        this.gold = gold;
        this.poolId = poolId;
        this.tickets = tickets;
        this.startTime = startTime;

        // Only this constructor sets firstLogin to 1. PddDao.updateFirstLogin can later store any
        // status.
        this.firstLogin = 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public int getSumGold() {
        return sumGold;
    }

    public void setSumGold(int sumGold) {
        this.sumGold = sumGold;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(int yuanbao) {
        this.yuanbao = yuanbao;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getHelpCounts() {
        return helpCounts;
    }

    public void setHelpCounts(int helpCounts) {
        this.helpCounts = helpCounts;
    }

    /**
     * Returns the live list, so changes made through it alter this object's helpers. PddDao adds
     * to the stored list with addToSet, which skips ids already present.
     */
    public List<Long> getHelpers() {
        return helpers;
    }

    public void setHelpers(List<Long> helpers) {
        this.helpers = helpers;
    }

    public int getRealGold() {
        return realGold;
    }

    public void setRealGold(int realGold) {
        this.realGold = realGold;
    }

    public int getFirstHelped() {
        return firstHelped;
    }

    public void setFirstHelped(int firstHelped) {
        this.firstHelped = firstHelped;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getBigReward() {
        return bigReward;
    }

    /**
     * PddDao.updateBigReward stores 2 here. Otherwise the field defaults to 0.
     */
    public void setBigReward(int bigReward) {
        this.bigReward = bigReward;
    }

}
