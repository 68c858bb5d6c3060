/*
 * Keeps per-member recharge totals for each loaded recharge-reward activity and lets members claim
 * levels. Activities come from the in-memory RechargeRewardTimesActivityRepository. Member records
 * are keyed as memberId@activityId, so member 42 in activity 7 is 42@7. Both addAmount and
 * takeReward count claimable levels before and after changing a record and pass the difference to
 * RRTMsgProcesser, which also builds the reward order for a claim.
 */
package com.mimetia.h5g.rrt.service;

import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;
import com.mimetia.h5g.rrt.aggr.RechargeReward;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimes;
import com.mimetia.h5g.rrt.aggr.RechargeRewardTimesActivity;
import com.mimetia.h5g.rrt.msg.RRTMsgProcesser;
import com.mimetia.h5g.rrt.repo.MemberRechargeRewardTimesRepository;
import com.mimetia.h5g.rrt.repo.RechargeRewardTimesActivityRepository;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RechargeRewardTimesService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private RechargeRewardTimesActivityRepository rechargeRewardTimesActivityRepository;
    
    @Autowired
    private MemberRechargeRewardTimesRepository memberRechargeRewardTimesRepository;
    
    @Autowired
    private RRTMsgProcesser msgProcesser;
    
    /**
     * 增加每个活动的用户累积充值额
     * @param memberId 
     * @param money 充值额
     * @param currTime 当前时间
     */
    public void addAmount(Long memberId, int money, long currTime) {
        // Walks every loaded activity, so one recharge is added to each activity that is active at
        // currTime.
        for (int id : rechargeRewardTimesActivityRepository.ids()) {
            RechargeRewardTimesActivity rechargeRewardTimesActivity =
                rechargeRewardTimesActivityRepository.get(id);
            // get can return null if the map was cleared or changed after the id was read.
            // Activities that are not active now are skipped.
            if (rechargeRewardTimesActivity == null
                || !rechargeRewardTimesActivity.isActive(currTime)) {
                continue;
            }
            // The claimable count is taken before the change so that only the delta is announced.
            // A missing record counts as 0.
            MemberRechargeRewardTimes memberRechargeRewardTimes = memberRechargeRewardTimesRepository
                .findByIdReadOnly(memberId + "@" + id);
            //获取可领取奖励数变化
            int toTakeRewardCount1 =
                getToTakeRewardCount(memberId, rechargeRewardTimesActivity, memberRechargeRewardTimes);
            // On the first recharge for this activity, a new record is created and put into the
            // repository before the amount is added.
            if (memberRechargeRewardTimes == null) {
                memberRechargeRewardTimes = new MemberRechargeRewardTimes();
                memberRechargeRewardTimes.setMemberId(memberId);
                memberRechargeRewardTimes.setActivityId(id);
                memberRechargeRewardTimesRepository.put(memberRechargeRewardTimes);
            }
            memberRechargeRewardTimes.addAmount(money);
            // The modified record is handed back with update, then the count is taken again and
            // the difference sent. For example, 1 claimable before and 3 after sends +2, while a
            // difference of 0 sends nothing.
            memberRechargeRewardTimesRepository.update(memberRechargeRewardTimes);
            //获取可领取奖励数变化
            int toTakeRewardCount2 =
                getToTakeRewardCount(memberId, rechargeRewardTimesActivity, memberRechargeRewardTimes);
            //通知可领取奖励数量变化
            msgProcesser.sendToTakeRewardCountChange(memberId, id, toTakeRewardCount2 - toTakeRewardCount1);
        }
    }
    
    /**
     * 获取可领取奖励数
     * @param memberId 
     * @param rechargeRewardTimesActivity
     * @param memberRechargeRewardTimes
     * @return
     */
    private int getToTakeRewardCount(Long memberId,
        RechargeRewardTimesActivity rechargeRewardTimesActivity,
        MemberRechargeRewardTimes memberRechargeRewardTimes) {
        // A member with no record can claim nothing.
        if (memberRechargeRewardTimes== null) {
            return 0;
        }
        
        int count = 0;
        List<RechargeReward> rechargeRewards = rechargeRewardTimesActivity.getRechargeRewards();
        List<RechargeRewardTimes> rechargeRewardTimes = rechargeRewardTimesActivity.getRechargeRewardTimes();
        // Walks the level indexes of the rewards list and reads the reward-times list at the same
        // index, so the two lists must be parallel. A level counts when isTake accepts its amount
        // unit and times.
        for (int i = 0; i< rechargeRewards.size(); i++) {
            RechargeRewardTimes rewardTimes =  rechargeRewardTimes.get(i);
            if (memberRechargeRewardTimes.isTake(rewardTimes.getAmountUnit(), rewardTimes.getTimes())) {
               count++;
            }
        }
        return count;
    }

    /**
     * Returns the activity only when it is loaded and active at currTime; otherwise returns null.
     */
    public RechargeRewardTimesActivity getRechargeRewardTimesActivity(int id, long currTime) {
        RechargeRewardTimesActivity rechargeRewardTimesActivity =
            rechargeRewardTimesActivityRepository.get(id);
        if (rechargeRewardTimesActivity == null) {
            return null;
        }
        if (!rechargeRewardTimesActivity.isActive(currTime)) {
            return null;
        }
        return rechargeRewardTimesActivity;
    }

    public RechargeRewardTimesActivity getRechargeRewardTimesActivityForDesktop(Long memberId, long currTime) {
        // Returns the first loaded activity that is both a desktop one and active now. With
        // several matches, the pick follows the concurrent map's iteration order, which is not
        // defined.
        for (int id : rechargeRewardTimesActivityRepository.ids()) {
            RechargeRewardTimesActivity rechargeRewardTimesActivity =
                    rechargeRewardTimesActivityRepository.get(id);
            if (rechargeRewardTimesActivity == null ||
                    (!rechargeRewardTimesActivity.isDesktop() || !rechargeRewardTimesActivity.isActive(currTime)) ) {
                continue;
            }
            return rechargeRewardTimesActivity;
        }
        return null;
    }


    /**
     * 获取用户每个活动充值信息
     * @param memberId
     * @param id
     * @return
     */
    public MemberRechargeRewardTimes getMemberRechargeRewardTimes(Long memberId, int id) {
        MemberRechargeRewardTimes memberRechargeRewardTimes = memberRechargeRewardTimesRepository
            .findByIdReadOnly(memberId + "@" + id);
        // When no record is stored, a new empty one is returned but not put into the repository.
        // This method therefore never returns null and never creates stored data.
        if (memberRechargeRewardTimes == null) {
            memberRechargeRewardTimes = new MemberRechargeRewardTimes();
            memberRechargeRewardTimes.setMemberId(memberId);
            memberRechargeRewardTimes.setActivityId(id);
        }
        return memberRechargeRewardTimes;
    }
    
    /**
     * 领取充值达标奖励
     * @param globalId
     * @param id
     * @param level
     * @return 领取奖励成功返回奖励订单，领取失败返回null
     */
    public CommonRewardsOrderSMO takeReward(Long globalId, int id, int level) {
        // Claims one level for a member. The early failure paths log a warning and return null
        // before anything is changed.
        MemberRechargeRewardTimes memberRechargeRewardTimes = memberRechargeRewardTimesRepository
                .findByIdReadOnly(IdUtils.memberId(globalId) + "@" + id);
        if (memberRechargeRewardTimes == null) {
            logger.warn(
                "globalId:{} memberId:{} activityId:{} level:{} takeReward failure,reason MemberRechargeRewardTimes not found",
                globalId, IdUtils.memberId(globalId), id, level);
            return null;
        }
        
        RechargeRewardTimesActivity rechargeRewardTimesActivity =
            rechargeRewardTimesActivityRepository.get(id);
        
        int maxLevelSize = rechargeRewardTimesActivity.getRechargeRewardTimes().size();
        // Levels are zero-based indexes into the reward-times list, so with three levels only 0, 1
        // and 2 pass.
        if (level < 0 || level >= maxLevelSize) {
            logger.warn(
                "globalId:{} memberId:{} activityId:{} level:{} takeReward failure,reason reward not exists",
                globalId, IdUtils.memberId(globalId), id, level);
            return null;
        }
        
        RechargeRewardTimes rechargeRewardTimes =
            rechargeRewardTimesActivity.getRechargeRewardTimes().get(level);
        int amountUnit = rechargeRewardTimes.getAmountUnit();
        int times = rechargeRewardTimes.getTimes();
        
        // isTake decides from the record whether this level's amount unit and times allow a claim.
        if (!memberRechargeRewardTimes
            .isTake(amountUnit, times)) {
            logger.warn("globalId:{} memberId:{} activityId:{} level:{} amountUnit:{} "
                + "times:{} takeReward failure,reason times not enough", globalId,
                IdUtils.memberId(globalId), id, level, amountUnit, times);
            return null;
        }
        
        //获取可领取奖励数变化
        int toTakeRewardCount1 =
            getToTakeRewardCount(IdUtils.memberId(globalId), rechargeRewardTimesActivity, memberRechargeRewardTimes);
        
        // The before-count has already been read; take now records the claim against the level's
        // amount unit.
        memberRechargeRewardTimes.take(amountUnit);
        
        // The reward is read from the rewards list at the same level index, which relies on the
        // two lists being parallel.
        RechargeReward rechargeReward =
            rechargeRewardTimesActivity.getRechargeRewards().get(level);
        
        // The record is updated and the count delta announced before the order is built.
        memberRechargeRewardTimesRepository.update(memberRechargeRewardTimes);

        //获取可领取奖励数变化
        int toTakeRewardCount2 =
            getToTakeRewardCount(IdUtils.memberId(globalId), rechargeRewardTimesActivity, memberRechargeRewardTimes);

        //通知可领取奖励数量变化
        msgProcesser.sendToTakeRewardCountChange(IdUtils.memberId(globalId), id, toTakeRewardCount2 - toTakeRewardCount1);

        // The order is built and published by the message processor, and it is the return value on
        // success.
        return msgProcesser.takeReward(globalId, rechargeReward);
        
    }

}
