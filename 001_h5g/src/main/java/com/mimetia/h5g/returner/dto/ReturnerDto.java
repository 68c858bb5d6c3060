/*
 * Holds one member's returner activity state as a plain bean, with no logic. It keeps day
 * counters, the activity window, season-card score and purchase flag, and claimed-reward maps for
 * the normal, ad and vip tracks. It also keeps a task counter, purchase and mall counts, and
 * lottery tickets. The collections start empty, so getters return non-null unless a setter was
 * given null.
 */
package com.mimetia.h5g.returner.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numeric fields start at 0, so a new instance has no sign-in days, no score and seasonCardVip 0.
 * The three season-card maps and mallCounts are keyed by Integer.
 */
public class ReturnerDto {
    
    // memberId
    private long id;

    // 签到天数
    private int signDays;

    // 登陆天数
    private int loginDays;

    // 最后登陆天
    private int lastLoginDay;

    // 开启时间
    private long startTime;

    // 结束时间
    private long endTime;

    // 通行证积分
    private int seasonCardScore;

    // 是否购买了季节卡
    private int seasonCardVip;

    // 领取了第几个普通季节卡奖励
    private Map<Integer, Integer> seasonCardNormals = new HashMap<>();

    // 领取了第几个广告季节卡奖励
    private Map<Integer, Integer> seasonCardADs = new HashMap<>();

    // 领取了第几个vip季节卡奖励
    private Map<Integer, Integer> seasonCardVips = new HashMap<>();

    // 领取了多少个任务
    private int task;

    // buyTimes
    private List<Integer> buys = new ArrayList<>();

    // 十连抽券
    private int tickets;

    // buyTimes
    private Map<Integer, Integer> mallCounts = new HashMap<>();
    
    
    

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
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

    public int getLoginDays() {
        return loginDays;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }

    public int getLastLoginDay() {
        return lastLoginDay;
    }

    public void setLastLoginDay(int lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    public int getSeasonCardScore() {
        return seasonCardScore;
    }

    public void setSeasonCardScore(int seasonCardScore) {
        this.seasonCardScore = seasonCardScore;
    }

    public int getSeasonCardVip() {
        return seasonCardVip;
    }

    public void setSeasonCardVip(int seasonCardVip) {
        this.seasonCardVip = seasonCardVip;
    }

    public Map<Integer, Integer> getSeasonCardNormals() {
        return seasonCardNormals;
    }

    /**
     * The setter keeps the map it is given rather than a copy, so later changes by the caller show
     * up here; the other collection setters behave the same.
     */
    public void setSeasonCardNormals(Map<Integer, Integer> seasonCardNormals) {
        this.seasonCardNormals = seasonCardNormals;
    }

    public Map<Integer, Integer> getSeasonCardADs() {
        return seasonCardADs;
    }

    public void setSeasonCardADs(Map<Integer, Integer> seasonCardADs) {
        this.seasonCardADs = seasonCardADs;
    }

    public Map<Integer, Integer> getSeasonCardVips() {
        return seasonCardVips;
    }

    public void setSeasonCardVips(Map<Integer, Integer> seasonCardVips) {
        this.seasonCardVips = seasonCardVips;
    }

    public List<Integer> getBuys() {
        return buys;
    }

    /**
     * buys is a List, so entries are kept by position and may repeat, unlike the Integer-keyed
     * mallCounts map.
     */
    public void setBuys(List<Integer> buys) {
        this.buys = buys;
    }

    public Map<Integer, Integer> getMallCounts() {
        return mallCounts;
    }

    public void setMallCounts(Map<Integer, Integer> mallCounts) {
        this.mallCounts = mallCounts;
    }
}
