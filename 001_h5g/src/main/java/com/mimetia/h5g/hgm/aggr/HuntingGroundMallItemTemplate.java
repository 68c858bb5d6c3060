/*
 * Describes one item on sale in a mall as configuration: which mall it belongs to, what it gives,
 * how many per group and at what price, when it is on shelf and how purchases are limited. It has
 * only fields with getters and setters, so every rule on these values lies with the code that
 * fills and reads it.
 */
package com.mimetia.h5g.hgm.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class HuntingGroundMallItemTemplate {

    private int id;
    private String name;
    private String comment;
    private int mallId;
    private int type;
    private int tid;
    private int groupNumber;
    private int groupLimitNumber;
    private int groupPrice;
    private boolean lock;
    private int sort;
    private boolean shelf;
    /**
     * Shelf times are int, while the times in HuntingGroundMallVo and the order and exchange DTOs
     * are long, so they must be widened to long before the two are compared.
     */
    private int onShelfTime;
    private int offShelfTime;
    /**
     * Read through HuntingGroundMallRefreshPolicy.getRefreshPolicy, which maps 0 to shelf, 1 to
     * daily, 2 to weekly and 3 to monthly and returns null for any other value. A caller must
     * therefore handle null, for example when limitType is 4.
     */
    private int limitType;
    private long limitScore;
    /**
     * A single reward rather than a list. It is null until setRewardVo is called, so readers of an
     * unfilled template must allow for null.
     */
    private RewardVo rewardVo;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getGroupLimitNumber() {
        return groupLimitNumber;
    }

    public void setGroupLimitNumber(int groupLimitNumber) {
        this.groupLimitNumber = groupLimitNumber;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(int groupPrice) {
        this.groupPrice = groupPrice;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isShelf() {
        return shelf;
    }

    public void setShelf(boolean shelf) {
        this.shelf = shelf;
    }

    public int getOnShelfTime() {
        return onShelfTime;
    }

    public void setOnShelfTime(int onShelfTime) {
        this.onShelfTime = onShelfTime;
    }

    public int getOffShelfTime() {
        return offShelfTime;
    }

    public void setOffShelfTime(int offShelfTime) {
        this.offShelfTime = offShelfTime;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public long getLimitScore() {
        return limitScore;
    }

    public void setLimitScore(long limitScore) {
        this.limitScore = limitScore;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
