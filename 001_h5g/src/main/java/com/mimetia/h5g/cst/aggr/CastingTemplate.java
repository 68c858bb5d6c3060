/*
 * Template for one casting, a draw-without-replacement prize pool. rewards and rewardRates share
 * indexes, and a member's MemberCasting holds the indexes still unclaimed. The draw number is how
 * many rewards are already gone, rewards.size() minus the pool size, and it picks the chip cost
 * from useNumList, so later draws can cost different amounts. playCasting spends chips and removes
 * one weighted pick from the pool. exchange buys missing chips with gold, nextChip and
 * exchangeAmount report the cost and the shortfall, and createMemberCasting and resetMemberCasting
 * fill the pool with every index.
 */
package com.mimetia.h5g.cst.aggr;

import com.mimetia.dml.accounting.big.BigAccountingRecord;
import com.mimetia.dml.random.FlexibleProbabilityRandom;
import com.mimetia.h5g.account.aggr.MemberGoldAccount;
import com.mimetia.h5g.vo.RewardVo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CastingTemplate {

    private int id;
    private int useType;           //消耗类型
    private int useId;             //消耗Id
    /**
     * Chip cost per draw, indexed by draw number from 0. It needs an entry for each reward, since
     * the last draw reads index rewards.size() - 1.
     */
    private List<Integer> useNumList;     //消耗数量列表
    private List<RewardVo> rewards;
    /**
     * Weight for each reward index; only weights of indexes still in the member's pool count in a
     * draw.
     */
    private List<Integer> rewardRates;      //加权概率

    private int packId;
    /**
     * Sent to clients by the controller as jumpParams.
     */
    private String params;
    /**
     * Start and end times are passed to CastingService.checkTime by the controller before any
     * casting request is served.
     */
    private Long startTime;
    private Long endTime;




    /**
     * 返回null表示已领完或碎片不足
     */
    public RewardVo playCasting(MemberCasting memberCasting, MemberCastingChip chip){
        // An empty pool ends the casting. A chip amount below the cost of this draw also returns
        // null, and neither case changes any state.
        if(memberCasting.rewardsPoolSize() == 0){     //已领完
            return null;
        }
        // Draw number: with 5 rewards and 3 left in the pool, idx is 2, so this draw costs
        // useNumList.get(2).
        int idx = rewards.size() - memberCasting.rewardsPoolSize();
        int useNum =  useNumList.get(idx);
        if(chip.getAmount() < useNum){       //不够
            return null;
        }

        //计算概率前去除已有的
        int[] rates = new int[rewards.size()];
        // Taken indexes get weight 0, so the weighted pick is made over what remains; for example,
        // weights 10,20,30 with index 1 taken become 10,0,30.
        for(int i=0; i<rewards.size(); i++){
            if(memberCasting.hasRewardsInPool(i)){
                rates[i] = rewardRates.get(i);    //rate,当前都是加权
            }else{
                rates[i] = 0;
            }
        }
        FlexibleProbabilityRandom random = new FlexibleProbabilityRandom(rates);
        int rwdIdx = random.nextInt();
        // Chips are spent and the index removed only after the pick, so the returned RewardVo is
        // the one removed from the pool.
        chip.consume(useNum);
        memberCasting.takeReward(rwdIdx);
        return rewards.get(rwdIdx);
    }

    /**
     * A new member casting starts with all reward indexes unclaimed.
     */
    public MemberCasting createMemberCasting(Long memberId){
        MemberCasting memberCasting = new MemberCasting();
        memberCasting.setCastingId(id);
        memberCasting.setMemberId(memberId);
        Set<Integer> rewardsPool = new HashSet<>();
        for(int i=0; i < rewards.size(); i++){
            rewardsPool.add(i);
        }
        memberCasting.setRewardsPool(rewardsPool);
        return memberCasting;
    }


    public BigAccountingRecord exchange(MemberGoldAccount memberGoldAccount, MemberCasting memberCasting, MemberCastingChip chip, long currTime){
        if(memberCasting.rewardsPoolSize() == 0){   //已领完
            return null;
        }
        int idx = rewards.size() - memberCasting.rewardsPoolSize();
        int useNum =  useNumList.get(idx);

        // Shortfall: a cost of 10 with 7 chips gives 3, so 3 gold is withdrawn as the string "3".
        // With 10 or more chips nothing is bought and null is returned.
        int exchange = useNum - chip.getAmount();

        if(exchange <= 0){                                    //数量足够,不用兑换
            return null;
        }
        // Chips are credited only when withdraw returns a record; a null record is passed back and
        // the chips stay as they were.
        BigAccountingRecord bigAccountingRecord = memberGoldAccount.withdraw(String.valueOf(exchange), null, currTime);
        if(bigAccountingRecord !=null){
            chip.addAmount(exchange);
        }
        return bigAccountingRecord;
    }

    /**
     * Cost of the next draw, or 0 once the pool is empty.
     */
    public int nextChip(MemberCasting memberCasting){
        if(memberCasting.rewardsPoolSize() == 0){   //已领完
            return 0;
        }
        int idx = rewards.size() - memberCasting.rewardsPoolSize();
        return useNumList.get(idx);
    }

    /**
     * Chips still needed for the next draw. Unlike exchange, this value is not clamped, so it is
     * zero or negative when the member already has enough.
     */
    public int exchangeAmount(MemberCasting memberCasting, MemberCastingChip chip){
        if(memberCasting.rewardsPoolSize() == 0){   //已领完
            return 0;
        }
        int idx = rewards.size() - memberCasting.rewardsPoolSize();
        int useNum =  useNumList.get(idx);

        return useNum - chip.getAmount();
    }

    /**
     * Refills the pool with every index from 0 to rewards.size()-1, so the next draw is priced at
     * useNumList.get(0) again.
     */
    public void resetMemberCasting(MemberCasting memberCasting){
        Set<Integer> rewardsPool = new HashSet<>();
        for(int i=0; i < rewards.size(); i++){
            rewardsPool.add(i);
        }
        memberCasting.setRewardsPool(rewardsPool);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public List<Integer> getUseNumList() {
        return useNumList;
    }

    public void setUseNumList(List<Integer> useNumList) {
        this.useNumList = useNumList;
    }

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }

    public List<Integer> getRewardRates() {
        return rewardRates;
    }

    public void setRewardRates(List<Integer> rewardRates) {
        this.rewardRates = rewardRates;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
