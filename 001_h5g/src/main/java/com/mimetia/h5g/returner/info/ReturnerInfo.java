/*
 * Describes one returner activity's configuration. It holds durations, images, sign-in gift ids,
 * lucky-wheel settings, mall and charge goods, and the task-group ids for charge, daily, weekly
 * and challenge tasks. It also holds the season-card price and levels. The copy constructor fills
 * the scalar settings from a ReturnerInfoTemp and forces overDays to 28 and deleteDays to 45. It
 * leaves startTime at 0 and every collection empty, so pics, signGiftIds, the goods maps and
 * levels are filled after construction. The no-argument constructor keeps the field defaults,
 * which match those values.
 */
package com.mimetia.h5g.returner.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * With the defaults, deleteDays (45) is 17 more than overDays (28). Nothing here keeps that order
 * once the setters change either value.
 */
public class ReturnerInfo {
    
    /* 活动id */
    private int id;
    
    /* 持续天数 */
    private int overDays = 28;
    
    /* 活动信息过期天数 */
    private int deleteDays = 45;
    
    /* 活动初始时间 */
    private long startTime;
    
    /* 图片 */
    private List<String> pics = new ArrayList<>();
    
    /* 签到奖励 */
    private List<Integer> signGiftIds = new ArrayList<>();
    
    /* 幸运转轮图片 */
    private String AmryPic;
    
    /* 幸运转轮跳转 */
    private String AmryJump;
    
    /* 幸运转轮价格 */
    private int AmryPrice;
    
    /* 幸运转轮随机礼包 */
    private int AmryRandomGiftId;

    /* 商城商品列表 */
    private Map<Integer, MallGoodInfo> mallGoodInfoMap = new HashMap<>();
    
    /* 充值商品列表 */
    private Map<Integer, ChargeInfo> chargeInfoMap = new HashMap<>();
    
    /* 优惠充值任务组 */
    private int discountChargeTaskGroupId;
    
    /* 每日任务组 */
    private int dayTaskGroupId;
    
    /* 每周任务组 */
    private int weekTaskGroupId;
    
    /* 挑战任务组 */
    private int challengeTaskGroupId;
    
    /* 季卡价格 */
    private int price;
    
    /* 通行证图片 */
    private String passPic;
    
    /* 季卡层级信息 */
    private Map<Integer, SeasonCardLevelInfo> levels = new LinkedHashMap<>();

    /**
     * Leaves every field at its declared default, including the empty collections.
     */
    public ReturnerInfo() {
        
    }
    
    /**
     * Scalar fields come from the temp. The temp's pic, signGiftIds and startTime are strings
     * there and are not read, so pics and signGiftIds stay empty and startTime stays 0.
     */
    public ReturnerInfo(ReturnerInfoTemp returnerInfoTemp) {
        this.id = returnerInfoTemp.getId();
        // Field initialisers run before this body, so these assignments fix 28 and 45 for this
        // constructor whatever the initialisers hold.
        this.overDays = 28;
        this.deleteDays = 45;
        
        this.AmryPic = returnerInfoTemp.getAmryPic();
        this.AmryJump = returnerInfoTemp.getAmryJump();
        this.AmryPrice = returnerInfoTemp.getAmryPrice();
        this.AmryRandomGiftId = returnerInfoTemp.getAmryRandomGiftId();
        this.discountChargeTaskGroupId = returnerInfoTemp.getDiscountChargeTaskGroupId();
        this.dayTaskGroupId = returnerInfoTemp.getDayTaskGroupId();
        this.weekTaskGroupId = returnerInfoTemp.getWeekTaskGroupId();
        this.challengeTaskGroupId = returnerInfoTemp.getChallengeTaskGroupId();
        this.price = returnerInfoTemp.getPrice();
        this.passPic = returnerInfoTemp.getPassPic();
        
        // Fresh collections replace the ones created by the field initialisers; the result is the
        // same empty state.
        this.pics = new ArrayList<>();
        this.signGiftIds = new ArrayList<>();
        this.mallGoodInfoMap = new HashMap<>();
        this.chargeInfoMap = new HashMap<>();
        // LinkedHashMap keeps levels in insertion order, so iterating them follows the order they
        // were put in, unlike the HashMap goods maps.
        this.levels = new LinkedHashMap<>();
    }

    public int getDayTaskGroupId() {
        return dayTaskGroupId;
    }

    public void setDayTaskGroupId(int dayTaskGroupId) {
        this.dayTaskGroupId = dayTaskGroupId;
    }

    public int getWeekTaskGroupId() {
        return weekTaskGroupId;
    }

    public void setWeekTaskGroupId(int weekTaskGroupId) {
        this.weekTaskGroupId = weekTaskGroupId;
    }

    public int getChallengeTaskGroupId() {
        return challengeTaskGroupId;
    }

    public void setChallengeTaskGroupId(int challengeTaskGroupId) {
        this.challengeTaskGroupId = challengeTaskGroupId;
    }

    public int getDiscountChargeTaskGroupId() {
        return discountChargeTaskGroupId;
    }

    public void setDiscountChargeTaskGroupId(int discountChargeTaskGroupId) {
        this.discountChargeTaskGroupId = discountChargeTaskGroupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOverDays() {
        return overDays;
    }

    public void setOverDays(int overDays) {
        this.overDays = overDays;
    }

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the list it is given, not a copy, as the other collection setters do.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<Integer> getSignGiftIds() {
        return signGiftIds;
    }

    public void setSignGiftIds(List<Integer> signGiftIds) {
        this.signGiftIds = signGiftIds;
    }

    public int getAmryPrice() {
        return AmryPrice;
    }

    public void setAmryPrice(int amryPrice) {
        AmryPrice = amryPrice;
    }

    public int getAmryRandomGiftId() {
        return AmryRandomGiftId;
    }

    public void setAmryRandomGiftId(int amryRandomGiftId) {
        AmryRandomGiftId = amryRandomGiftId;
    }

    public String getAmryPic() {
        return AmryPic;
    }

    public void setAmryPic(String amryPic) {
        AmryPic = amryPic;
    }

    public String getAmryJump() {
        return AmryJump;
    }

    public void setAmryJump(String amryJump) {
        AmryJump = amryJump;
    }

    public Map<Integer, MallGoodInfo> getMallGoodInfoMap() {
        return mallGoodInfoMap;
    }

    public void setMallGoodInfoMap(Map<Integer, MallGoodInfo> mallGoodInfoMap) {
        this.mallGoodInfoMap = mallGoodInfoMap;
    }

    public Map<Integer, ChargeInfo> getChargeInfoMap() {
        return chargeInfoMap;
    }

    public void setChargeInfoMap(Map<Integer, ChargeInfo> chargeInfoMap) {
        this.chargeInfoMap = chargeInfoMap;
    }

    public int getDeleteDays() {
        return deleteDays;
    }

    public void setDeleteDays(int deleteDays) {
        this.deleteDays = deleteDays;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Map<Integer, SeasonCardLevelInfo> getLevels() {
        return levels;
    }

    public void setLevels(Map<Integer, SeasonCardLevelInfo> levels) {
        this.levels = levels;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPassPic() {
        return passPic;
    }

    public void setPassPic(String passPic) {
        this.passPic = passPic;
    }
}
