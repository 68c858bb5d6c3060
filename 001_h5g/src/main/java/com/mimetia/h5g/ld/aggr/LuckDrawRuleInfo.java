/*
 * Holds the typed configuration of one lucky-draw activity: time window, draw cost, prize pools,
 * reset trigger, cumulative top-up tiers, materials and display flags. Besides plain accessors it
 * has two rule checks. checkAlive tests whether a timestamp falls inside the window.
 * checkAndResetLotteryByReward resets a member's dynamic lottery when a granted reward matches the
 * configured reset type and item id.
 */
package com.mimetia.h5g.ld.aggr;

import com.mimetia.h5g.adl.aggr.MemberActionDynamicLottery;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckDrawRuleInfo {
    //活动项目id
    private int id;
    //抽奖类型 1:钱抽
    private int type;
    //活动开始结束时间
    private long startTime;
    /**
     * Compared directly with the caller's timestamp in checkAlive, with both ends inclusive.
     * startTime and endTime must therefore use the same time unit as the value callers pass.
     */
    private long endTime;
    //抽一次抽奖的花费货币类型 1: 钱 2:时间
    private int exchangeType;
    //花费货币类型对应值
    private int exchangeRate;
    //触发抽奖归零的奖励类型
    private int resetType;
    //触发抽奖归零的奖励物品id
    private int resetItemId;
    //对应奖池
    private List<Integer> prizePools;
    /**
     * prizePools, giftidPools, cumulativeRanks and cumulativePacks have no initializer and stay
     * null until set. giftExps, materialList and backupGiftIdPools start as empty collections.
     */
    private List<RewardVo> giftidPools;
    private Map<Integer, Integer> giftExps = new HashMap<>();
    //幸运值上限
    private int maxLuckValue;
    //跳转链接数据
    private String jumpParams;
    private String m1JumpParams;
    //跳转按钮显示
    private int button;
    //累计充值名次排行
    private List<Integer> cumulativeRanks;
    //累计充值领奖内容
    private List<RewardVo> cumulativePacks;
    //材料1
    private RewardVo material1;
    private int materialNum1;
    //材料2
    private RewardVo material2;
    private int materialNum2;
    //材料合成礼包
    private RewardVo product;
    //预览奖励
    private String preview;
    //隐藏按钮1隐藏,0显示
    private int hide;

    private int shopId;
    private int lotteryItemId;   //抽奖道具id
    /**
     * Starts empty rather than null, so callers can iterate it before anything sets it.
     */
    private List<RewardVo> materialList = new ArrayList<>();
    private String lottery; //动态抽奖

    public String getLottery() {
        return lottery;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    //按等级分的礼包id范围
    private Map<Integer, List<RewardVo>> backupGiftIdPools = new HashMap<>();

    /**
     * Returns the live map, so changes made through the result alter this rule's pools.
     */
    public Map<Integer, List<RewardVo>> getBackupGiftIdPools() {
        return backupGiftIdPools;
    }

    public void setBackupGiftIdPools(Map<Integer, List<RewardVo>> backupGiftIdPools) {
        this.backupGiftIdPools = backupGiftIdPools;
    }

    public int getLotteryItemId() {
        return lotteryItemId;
    }

    public void setLotteryItemId(int lotteryItemId) {
        this.lotteryItemId = lotteryItemId;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getM1JumpParams() {
        return m1JumpParams;
    }

    public void setM1JumpParams(String m1JumpParams) {
        this.m1JumpParams = m1JumpParams;
    }

    /**
     * Both bounds are inclusive. With startTime 100 and endTime 200, times 100 and 200 return
     * true, while 99 and 201 return false. If endTime is below startTime, no time returns true.
     */
    public boolean checkAlive(long currTime){
        if(currTime >= startTime && currTime <= endTime){
            return true;
        }
        return false;
    }
    //抽奖归零
    public boolean checkAndResetLotteryByReward(MemberActionDynamicLottery lottery,int iRwdType,int iRwdItemId){
        // Both the reward type and the item id must match. With resetType 2 and resetItemId 5, a
        // reward of (2, 5) resets and returns true, while (2, 6) returns false and leaves the
        // lottery untouched.
        if(this.resetType == iRwdType && this.resetItemId == iRwdItemId){
            // Refers to the MemberActionDynamicLottery parameter, which shadows the String field
            // of the same name.
            lottery.reset();
            return true;
        }
        return false;
    }

    public int getMaxLuckValue() {
        return maxLuckValue;
    }

    public void setMaxLuckValue(int maxLuckValue) {
        this.maxLuckValue = maxLuckValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getResetType() {
        return resetType;
    }

    public void setResetType(int resetType) {
        this.resetType = resetType;
    }

    public int getResetItemId() {
        return resetItemId;
    }

    public void setResetItemId(int resetItemId) {
        this.resetItemId = resetItemId;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public List<Integer> getPrizePools() {
        return prizePools;
    }

    public void setPrizePools(List<Integer> prizePools) {
        this.prizePools = prizePools;
    }

    public List<RewardVo> getGiftidPools() {
        return giftidPools;
    }

    public void setGiftidPools(List<RewardVo> giftidPools) {
        this.giftidPools = giftidPools;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public List<Integer> getCumulativeRanks() {
        return cumulativeRanks;
    }

    public void setCumulativeRanks(List<Integer> cumulativeRanks) {
        this.cumulativeRanks = cumulativeRanks;
    }

    public List<RewardVo> getCumulativePacks() {
        return cumulativePacks;
    }

    public void setCumulativePacks(List<RewardVo> cumulativePacks) {
        this.cumulativePacks = cumulativePacks;
    }

    public RewardVo getMaterial1() {
        return material1;
    }

    public void setMaterial1(RewardVo material1) {
        this.material1 = material1;
    }

    public int getMaterialNum1() {
        return materialNum1;
    }

    public void setMaterialNum1(int materialNum1) {
        this.materialNum1 = materialNum1;
    }

    public RewardVo getMaterial2() {
        return material2;
    }

    public void setMaterial2(RewardVo material2) {
        this.material2 = material2;
    }

    public int getMaterialNum2() {
        return materialNum2;
    }

    public void setMaterialNum2(int materialNum2) {
        this.materialNum2 = materialNum2;
    }

    public RewardVo getProduct() {
        return product;
    }

    public void setProduct(RewardVo product) {
        this.product = product;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * Returns the live map, so callers see and make changes to this rule's gift values directly.
     */
    public Map<Integer, Integer> getGiftExps() {
        return giftExps;
    }

    public void setGiftExps(Map<Integer, Integer> giftExps) {
        this.giftExps = giftExps;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Returns the live list, so additions made by callers stay on this rule.
     */
    public List<RewardVo> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<RewardVo> materialList) {
        this.materialList = materialList;
    }
}
