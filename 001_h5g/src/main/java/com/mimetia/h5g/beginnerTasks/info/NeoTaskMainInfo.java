/*
 * Gathers what the beginner-task screens show into one response object: sign-in progress, daily
 * and chronicle task entries with their display rewards and tips, online-gift entries, and the
 * season and book pass items with their gift states. It carries no logic. The caller fills it
 * through the setters or by adding to the maps returned by the getters, which are the stored
 * instances rather than copies.
 */
package com.mimetia.h5g.beginnerTasks.info;

import com.mimetia.h5g.vo.RewardVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NeoTaskMainInfo {
    //!签到
    private int sumDays; //签到总天数
    private long startTime;
    /**
     * LinkedHashMap keeps entries in insertion order, so sign entries are iterated and serialised
     * in the order the caller added them; the same holds for taskInfoMap and onlines.
     */
    private Map<Integer, SignInfo> signInfos = new LinkedHashMap<>();
    //!每日/编年任务
    private int taskId;
    private Map<Integer,NeoTaskInfo> taskInfoMap = new LinkedHashMap<>();
    /**
     * These two are plain HashMaps, so unlike the other maps their iteration order does not follow
     * insertion.
     */
    private Map<Integer, List<RewardVo>> taskshowItems = new HashMap<>();
    private Map<Integer, String> taskshowTips = new HashMap<>();
    //!在线礼包
    private Map<Integer, OnlineInfo> onlines =  new LinkedHashMap<>();
    //!赛季通行证
    private int seasonGift; //总礼包状态
    /**
     * The RewardVo fields start null and stay null unless set, so a consumer must allow for a
     * missing item.
     */
    private RewardVo seasonItem; //季卡轮换道具
    private RewardVo bookItem;
    private RewardVo bookItemDaily;
    /**
     * Int state fields paired with bookItem and bookItemDaily; they stay zero when never set.
     */
    private int bookItemGift;
    private int bookItemDailyGift;

    public int getSumDays() {
        return sumDays;
    }

    public void setSumDays(int sumDays) {
        this.sumDays = sumDays;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Map<Integer, SignInfo> getSignInfos() {
        return signInfos;
    }

    public void setSignInfos(Map<Integer, SignInfo> signInfos) {
        this.signInfos = signInfos;
    }

    public int getSeasonGift() {
        return seasonGift;
    }

    public void setSeasonGift(int seasonGift) {
        this.seasonGift = seasonGift;
    }

    public RewardVo getSeasonItem() {
        return seasonItem;
    }

    public void setSeasonItem(RewardVo seasonItem) {
        this.seasonItem = seasonItem;
    }

    public RewardVo getBookItem() {
        return bookItem;
    }

    public void setBookItem(RewardVo bookItem) {
        this.bookItem = bookItem;
    }

    public RewardVo getBookItemDaily() {
        return bookItemDaily;
    }

    public void setBookItemDaily(RewardVo bookItemDaily) {
        this.bookItemDaily = bookItemDaily;
    }

    public int getBookItemGift() {
        return bookItemGift;
    }

    public void setBookItemGift(int bookItemGift) {
        this.bookItemGift = bookItemGift;
    }

    public int getBookItemDailyGift() {
        return bookItemDailyGift;
    }

    public void setBookItemDailyGift(int bookItemDailyGift) {
        this.bookItemDailyGift = bookItemDailyGift;
    }

    public Map<Integer, NeoTaskInfo> getTaskInfoMap() {
        return taskInfoMap;
    }

    public void setTaskInfoMap(Map<Integer, NeoTaskInfo> taskInfoMap) {
        this.taskInfoMap = taskInfoMap;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }


    public Map<Integer, List<RewardVo>> getTaskshowItems() {
        return taskshowItems;
    }

    public void setTaskshowItems(Map<Integer, List<RewardVo>> taskshowItems) {
        this.taskshowItems = taskshowItems;
    }

    public Map<Integer, OnlineInfo> getOnlines() {
        return onlines;
    }

    public void setOnlines(Map<Integer, OnlineInfo> onlines) {
        this.onlines = onlines;
    }

    public Map<Integer, String> getTaskshowTips() {
        return taskshowTips;
    }

    public void setTaskshowTips(Map<Integer, String> taskshowTips) {
        this.taskshowTips = taskshowTips;
    }
}
