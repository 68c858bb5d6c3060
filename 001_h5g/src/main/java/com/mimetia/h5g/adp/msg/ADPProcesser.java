/*
 * Connects the airdrop service to the message bus in both directions. queryMemberAirdrop publishes
 * an incentive request carrying the order id that AirdropService created. receive consumes
 * incoming incentive orders, and for those of the airdrop reward type it asks
 * AirdropService.takeReward to advance the member's progress. When a reward comes back, it
 * publishes that reward as a display-resolved item result on the rewards output. Both bodies run
 * through the inherited process method.
 */
package com.mimetia.h5g.adp.msg;

import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.adp.aggr.MemberAirdrop;
import com.mimetia.h5g.adp.aggr.Reward;
import com.mimetia.h5g.adp.service.AirdropService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.ADPRewardsSMO;
import com.mimetia.h5g.smo.ww.CommonAdIncentiveSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ADPChannels.class)
public class ADPProcesser extends BaseMsgReceiver{
    private static final Logger logger = LoggerFactory.getLogger(ADPProcesser.class);
    
    @Autowired
    private AirdropService airdropService;
    
    @Autowired
    private ADPChannels adpChannels;
    
    @Autowired
    private TemplateService templateService;
    
    public void queryMemberAirdrop(long globalId, MemberAirdrop memberAirdrop) {
        process(()->{
            // AirdropService sets an order id only when the member's progress is not yet
            // completed, so members with completed progress cause no message.
            if (memberAirdrop == null || memberAirdrop.getInceOrderId() == null) {
                return;
            }
            CommonAdIncentiveSMO smo = new CommonAdIncentiveSMO();
            smo.setGlobalId(globalId);
            smo.setIncentiveOrderId(memberAirdrop.getInceOrderId());
            adpChannels.airdropIncentive().send(MessageBuilder.withPayload(smo).build());
        });
    }
    
    @StreamListener(ADPChannels.incentiveOrderForADP)
    public void receive(IncentiveOrderSMO smo) {
        process(()->{
            try {
                // valueOf throws for an unknown or null type name, and the catch below logs that
                // exception, so such messages are dropped without effect.
                IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
                if (IncentiveRewardType.adpReward.equals(rewardType)) {
                    // Progress is stored per member, so the global id is first mapped to a member
                    // id. takeReward returns null when there is no progress record or nothing can
                    // be taken, and in that case nothing is published.
                    Reward reward = airdropService.takeReward(IdUtils.memberId(smo.getGlobalId()));
                    if (reward != null) {
                        ADPRewardsSMO rwSmo = new ADPRewardsSMO();
                        // The flag marks this notice as produced by taking a reward.
                        rwSmo.setByTakeRewardAction(true);
                        rwSmo.setGlobalId(smo.getGlobalId());
                        
                        List<UniformItemLocator> allItems = new ArrayList<>();
                        // The single reward becomes a single locator built from its type, item id
                        // and count, with merge enabled; the same list is later sent as the full
                        // item list.
                        UniformItemLocator uil = new UniformItemLocator();
                        allItems.add(uil);
                        uil.setType(reward.getType());
                        uil.setTypeId(reward.getItemId());
                        uil.setAmount(reward.getNum());
                        uil.setMerge(true);
                        // Display data is resolved against the template item map, and only the
                        // random items of that result go into the message, next to the locator
                        // list.
                        ItemDisplayResult singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
                        rwSmo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.ADP_TAKE_REWARD.name(), allItems, singleResult.getRandomItems()));
                        adpChannels.adpRewards().send(MessageBuilder.withPayload(rwSmo).build());
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed here, so it does not propagate to the stream
                // binder. This includes a failure after takeReward has already persisted the
                // progress step.
                logger.error("receive IncentiveOrderSMO faild:", e);
            }
            
        });
    }
}
