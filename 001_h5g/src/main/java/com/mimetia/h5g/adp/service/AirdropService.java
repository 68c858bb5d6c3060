/*
 * Runs the member side of the airdrop activity over the single activity aggregate and the
 * per-member progress records. queryMemberAirdrop creates or refreshes a member's progress and
 * decides whether a reward is still available; if so, it issues an order id, which ADPProcesser
 * then publishes. When the matching incentive order comes back, takeReward advances the progress
 * and hands out the reward. Progress reads and writes run inside ProcessExecuter.execute.
 */
package com.mimetia.h5g.adp.service;

import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.SingleAggregatesRepository;
import com.mimetia.h5g.adp.aggr.AirdropActivity;
import com.mimetia.h5g.adp.aggr.MemberAirdrop;
import com.mimetia.h5g.adp.aggr.MemberAirdropProgress;
import com.mimetia.h5g.adp.aggr.Reward;
import com.mimetia.h5g.adp.msg.ADPProcesser;
import com.mimetia.h5g.adp.repo.MemberAirdropProgressRepository;
import com.mimetia.h5g.auth.IdUtils;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AirdropService {
    
    @Autowired
    private SingleAggregatesRepository singleRootAggregatesRepository;
    
    @Autowired
    private MemberAirdropProgressRepository memberAirdropProgressRepository;
    
    @Autowired
    private AirdropTemplateService airdropTemplateService;
    
    @Autowired
    private ADPProcesser adpProcesser;
    
    public MemberAirdrop queryMemberAirdrop(long globalId, long currTime) {
        AirdropActivity activity = singleRootAggregatesRepository.getReadOnly(AirdropActivity.class);
        // Outside the activity window the caller gets null, and no progress record is created and
        // no message is sent.
        if (!activity.activityTime(currTime)) {
            return null;
        }

        MemberAirdrop memberAirdrop = new MemberAirdrop();
        memberAirdrop.setActivity(activity);
        
        // The lambda fills memberAirdrop from inside the executed block, which is why the object
        // is created before it.
        ProcessExecuter.execute(()->{
            MemberAirdropProgress memberAirdropProgress = memberAirdropProgressRepository
                    .findById(IdUtils.memberId(globalId));
            if (memberAirdropProgress == null) {
                // 查不到，创建一个初始进度
                memberAirdropProgress = new MemberAirdropProgress(IdUtils.memberId(globalId), currTime);
                memberAirdropProgressRepository.put(memberAirdropProgress);
            }
            
            // update(currTime) reports whether the record changed, and the store is written only
            // in that case.
            if (memberAirdropProgress.update(currTime)) {
                memberAirdropProgressRepository.update(memberAirdropProgress);
            }
            memberAirdrop.setProgress(memberAirdropProgress.getProgress().getValue());
            
            // 是否能给领取奖励
            if(!airdropTemplateService.getLevelAndRewardsProcesses().progressCompleated(activity, memberAirdropProgress)) {
                String inceOrderId = UUID.randomUUID().toString();
                memberAirdrop.setInceOrderId(inceOrderId);
                Reward reward = airdropTemplateService.getLevelAndRewardsProcesses().getRewardForProgress(activity,
                        memberAirdropProgress);
                memberAirdrop.setRewardForOrder(reward);
            }
        });
        
        // The message is sent after the executed block has returned, so it carries the order id
        // and reward already set on memberAirdrop.
        if (adpProcesser != null) {
            adpProcesser.queryMemberAirdrop(globalId, memberAirdrop);
        }
        
        return memberAirdrop;
    }

    /**
     * Unlike queryMemberAirdrop, this method does not check the activity window. It returns null
     * when the member has no progress record or when the step yields no reward.
     */
    public Reward takeReward(Long memberId) {
        AirdropActivity activity = singleRootAggregatesRepository.getReadOnly(AirdropActivity.class);
        return ProcessExecuter.execute(()->{
            MemberAirdropProgress memberAirdropProgress = memberAirdropProgressRepository
                    .findById(memberId);
            if (memberAirdropProgress == null) {
                // 查不到，进度表都没有哪来的奖励，状态错误
                return null;
            }
            Reward reward = airdropTemplateService.getLevelAndRewardsProcesses().steppingProgressAndTakeReward(
                        activity, memberAirdropProgress);
            // The record is written only when a reward was taken, so a null result writes nothing
            // back to the store.
            if (reward != null) {
                memberAirdropProgressRepository.update(memberAirdropProgress);
            }
            return reward;
        });
    }

    public AirdropActivity queryActivity() {
        return singleRootAggregatesRepository.getReadOnly(AirdropActivity.class);
    }

    /**
     * Overwrites a member's progress value directly. Members without a record are ignored rather
     * than created.
     */
    public void setProgress(Long memberId, int progress) {
        ProcessExecuter.execute(()->{
            MemberAirdropProgress memberAirdropProgress = memberAirdropProgressRepository
                    .findById(memberId);
            if (memberAirdropProgress == null) {
                // 查不到进度，忽略
                return;
            }
            memberAirdropProgress.setProgressValue(progress);
            memberAirdropProgressRepository.update(memberAirdropProgress);
        });
    }

}
