/*
 * Connects the recharge-reward feature to the message bus. It listens for mall recharge notices
 * and hands their amounts to RechargeRewardTimesService. The service in turn calls takeReward to
 * turn a claimed level into a published reward order, and sendToTakeRewardCountChange to announce
 * claimable-count deltas, so the two beans depend on each other.
 */
package com.mimetia.h5g.rrt.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.id.IdGeneratorService;
import com.mimetia.h5g.rrt.aggr.RechargeReward;
import com.mimetia.h5g.rrt.service.RechargeRewardTimesService;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.rrt.RRTToTakeRewardCountChangeSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsOrderSMO;
import com.mimetia.h5g.template.aggr.bean.BaseItemType;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import com.mimetia.h5g.times.service.TimesService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(RRTMsgChannels.class)
public class RRTMsgProcesser extends BaseMsgReceiver {
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    @Autowired
    private RRTMsgChannels msgChannels;

    @Autowired
    private RechargeRewardTimesService rechargeRewardTimesService;
    
    @Autowired
    private TimesService timesService;
    
    @Autowired
    private RandomPackFollowService randomPackFollowService;

    @Autowired
    private IdGeneratorService idGeneratorService;
    
    /**
     * Receives each notice on the mallRechargeForRRT input. Any exception is caught and logged
     * inside the lambda, so it does not escape the process call.
     */
    @StreamListener(RRTMsgChannels.mallRechargeForRRT)
    public void receive(MallRechargeSMO smo) {
        this.process(() -> {
            try {
                // Notices flagged direct are ignored and add nothing to any activity.
                if (smo.isDirect()) {
                    return;
                }
                // The money is rounded up before the int cast, so a fractional 6.2 counts as 7.
                // The member id is derived from the global id and the time comes from
                // TimesService.
                rechargeRewardTimesService.addAmount(IdUtils.memberId(smo.getGlobalId()), (int)Math.ceil(smo.getMoney()),
                    timesService.getTime());
            }
            catch (Exception e) {
                logger.error("globalId:{} memberId:{} rechargeRewardTimes addAmount error",
                    smo.getGlobalId(), IdUtils.memberId(smo.getGlobalId()), e);
            }
        });
    }

    /**
     * Builds a reward order for one claimed level, publishes it on rrtRewards and then returns the
     * same object to the caller.
     */
    public CommonRewardsOrderSMO takeReward(Long globalId, RechargeReward rechargeReward) {
        CommonRewardsOrderSMO smo = new CommonRewardsOrderSMO();
        smo.setGlobalId(globalId);
        List<UniformItemLocator> items = new ArrayList<>();
        // A random pack that the follow service marks as a follow pack is expanded into the pack
        // ids that service returns for this member, asking for as many as the reward's num. Any
        // other reward becomes a single item.
        if (rechargeReward.getType() == BaseItemType.randomPack.getType()
            && randomPackFollowService.isFollowPack(rechargeReward.getTid())) {
            int businessInitialPid = rechargeReward.getTid();
            List<Integer> packIds = randomPackFollowService.updateAndGetNextPids(IdUtils.memberId(globalId), businessInitialPid, rechargeReward.getNum());
            // Each returned pack id becomes its own item with amount 1 and merging on, so three
            // returned ids give three single-pack items.
            for (int pid : packIds) {
                UniformItemLocator uniformItemLocator = new UniformItemLocator();
                uniformItemLocator.setType(BaseItemType.randomPack.getType());
                uniformItemLocator.setTypeId(pid);
                uniformItemLocator.setAmount(1L);
                uniformItemLocator.setMerge(true);
                items.add(uniformItemLocator);
            }
        }
        else {
            // The plain case copies amount, merge flag, type and type id straight from the reward.
            UniformItemLocator locator = new UniformItemLocator();
            locator.setAmount(rechargeReward.getNum());
            locator.setMerge(rechargeReward.isMerge());
            locator.setType(rechargeReward.getType());
            locator.setTypeId(rechargeReward.getTid());
            items.add(locator);
        }
        smo.setItems(items);
        // Each order gets a fresh string id from the generator and is tagged with the
        // RRT_TAKE_REWARD source.
        smo.setOrderId(idGeneratorService.generateStringId());
        smo.setSource(UniformItemSource.RRT_TAKE_REWARD.name());

        //发布领取奖励成功事件
        msgChannels.rrtRewards().send(MessageBuilder.withPayload(smo).build());

        return smo;
    }

    /**
     * Publishes the change in a member's claimable count for one activity. A zero change sends
     * nothing, so callers can pass any after-minus-before difference.
     */
    public void sendToTakeRewardCountChange(Long memberId, int activityId, int countChange) {
        if (countChange == 0) {
            return;
        }
        RRTToTakeRewardCountChangeSMO smo = new RRTToTakeRewardCountChangeSMO();
        smo.setRrtActivityId(activityId);
        smo.setCountChange(countChange);
        smo.setMemberId(memberId);

        //发布可领取奖励数量变化事件
        msgChannels.rrtToTakeRewardCountChange().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * Publishes only the given activity id on the updateActState channel; no count is sent.
     */
    public void sendToTakeRewardCountChange(String activityId) {
        //发布更新活动状态事件
        msgChannels.updateActState().send(MessageBuilder.withPayload(activityId).build());
    }
    
}
