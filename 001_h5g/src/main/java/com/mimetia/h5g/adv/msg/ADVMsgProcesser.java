/*
 * Connects the ad-VIP service to the message bus. Incentive orders with action type "ad" become
 * completeAd calls, and login events become queryForMember calls, each run inside the inherited
 * process wrapper, which logs exceptions instead of rethrowing them. On the way out, the reward
 * methods publish a CommonRewardsSMO claim and then a refreshed MemberAdVipSMO summary, and
 * completeAd sends one GainBuffSMO for each buff tied to the member's level.
 */
package com.mimetia.h5g.adv.msg;

import com.mimetia.dml.opcommon.aggr.SimpleReward;
import com.mimetia.framework.aggregate.service.PairServiceResult;
import com.mimetia.framework.aggregate.service.QuadServiceResult;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.adv.aggr.AdVipRule;
import com.mimetia.h5g.adv.aggr.Buff;
import com.mimetia.h5g.adv.aggr.LevelReward;
import com.mimetia.h5g.adv.aggr.MemberAdVip;
import com.mimetia.h5g.adv.aggr.MemberDailyAdCount;
import com.mimetia.h5g.adv.aggr.MemberDailyLevelRewards;
import com.mimetia.h5g.adv.service.AdVipService;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.smo.buf.GainBuffSMO;
import com.mimetia.h5g.smo.gamelet.MemberAdVipSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(ADVChannels.class)
public class ADVMsgProcesser extends BaseMsgReceiver{
	
	private static final Logger logger = LoggerFactory.getLogger(ADVMsgProcesser.class);
	
	@Autowired
	private AdVipService adVipService;
	
	@Autowired
	private ADVChannels advChannels;
	@Autowired
	private TemplateService templateService;
	

	// 下单监听
	@StreamListener(ADVChannels.incentiveOrderForADV)
	public void receive(IncentiveOrderSMO smo) {
		process(()->{
			try {
				// Orders with any other action type, including null, are ignored, and putting the
				// constant first avoids a NullPointerException.
				if (!"ad".equals(smo.getActionType())) {
					return;
				}
				
				// The global id is converted to a member id through IdUtils, and the current time
				// in milliseconds is passed in as the moment the ad was completed.
				PairServiceResult<MemberAdVip, MemberDailyLevelRewards> rslt = adVipService.completeAd(IdUtils.memberId(Long.valueOf(smo.getGlobalId())), System.currentTimeMillis());
					
				MemberAdVip memberAdVip = rslt.getA();
				// The summary is published only when the service returned a MemberAdVip, and the
				// daily rewards half of the pair is passed along as is.
				if (memberAdVip != null) {
					sendMemberAdVip(memberAdVip, rslt.getB());
				}
			} catch (Exception e) {
				logger.error("receive incentiveOrderForADV IncentiveOrderSMO faild:",e);
			}
	    });
	}
	
	/** 注意登录的时候需要刷新广告vip */
	@StreamListener(ADVChannels.registerAndLoginInputForADV)
    public void receive(RegisterAndLoginSMO smo) {
        process(() -> {
            try {
            	//普通登录
                if (smo.isByLoginAction()) {
                	// The result is not used here, so this handler publishes nothing itself.
                	adVipService.queryForMember(smo.getMemberId(),System.currentTimeMillis());
                }
            } catch (Exception e) {
            	logger.error("receive registerAndLoginInputForADV faild:",e);
            }
        });
    }
	
	/**
	 * Builds the summary that other modules see, made of the member id, the current level, the
	 * number of daily level rewards and the number of levels still waiting for a claim, and sends
	 * it on the memberAdVip output. Neither argument may be null, because getters are called on
	 * both.
	 */
	private void sendMemberAdVip(MemberAdVip memberAdVip, MemberDailyLevelRewards memberDailyLevelRewards) {
		MemberAdVipSMO smo = new MemberAdVipSMO();
		smo.setMemberId(memberAdVip.getMemberId());
		smo.setLevel(memberAdVip.getCurrentLevel());
		smo.setDailyLevelRewardsCount(memberDailyLevelRewards.countRewards());
		smo.setToTakeRewardLevelsCount(memberAdVip.countToTakeRewardLevels());
		advChannels.memberAdVip().send(MessageBuilder.withPayload(smo).build());
	}
	

	/**
	 * Turns one LevelReward into a single item locator, resolves its display through the template
	 * item map, and publishes the claim under source AD_VIP before refreshing the summary. Returns
	 * null and sends nothing when levelReward is null.
	 */
	public List<RewardVo> takeLevelReward(Long globalId, LevelReward levelReward,MemberAdVip memberAdVip, MemberDailyLevelRewards memberDailyLevelRewards) {
		if (levelReward != null) {
			CommonRewardsSMO smo = new CommonRewardsSMO();
			smo.setGlobalId(globalId);
			List<UniformItemLocator> allItems = new ArrayList<>();
			UniformItemLocator uil = new UniformItemLocator();
			allItems.add(uil);
			uil.setType(levelReward.getType());
			uil.setTypeId(levelReward.getTid());
			uil.setAmount(levelReward.getNum());
			
			// The resolved random items go into the claim message, while getRewards is what the
			// caller gets back.
			ItemDisplayResult  singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.AD_VIP.name(), allItems, singleResult.getRandomItems()));
			advChannels.takeAdVipLevelReward().send(MessageBuilder.withPayload(smo).build());
			
			sendMemberAdVip(memberAdVip, memberDailyLevelRewards);
			return singleResult.getRewards();
		}
		return null;
	}
	
	/**
	 * Batch form of takeLevelReward, in which each SimpleReward becomes its own locator and the
	 * random items from every resolution are joined into one claim. A null list sends nothing, but
	 * an empty list still sends an empty claim and a summary.
	 */
	public void takeDailyLevelRewards(Long globalId, List<SimpleReward> rslt, MemberAdVip memberAdVip, MemberDailyLevelRewards memberDailyLevelRewards) {
		if (rslt != null) {
			CommonRewardsSMO smo = new CommonRewardsSMO();
			smo.setGlobalId(globalId);
			List<UniformItemLocator> allItems = new ArrayList<>();
			List<UniformItemLocator> randomItems = new ArrayList<>();
			for (SimpleReward rwd : rslt) {
				UniformItemLocator uil = new UniformItemLocator();
				allItems.add(uil);
				uil.setType(rwd.getType());
				uil.setTypeId(rwd.getTid());
				uil.setAmount(rwd.getNum());
				// Merge is set only on this batch path, while the single-reward path leaves it at
				// its default.
				uil.setMerge(true);
				ItemDisplayResult  singleResult = ItemDisplayService.resolveItemDisplay(uil, templateService.getiItemDisplayMap());
				randomItems.addAll(singleResult.getRandomItems());
			}
			smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.AD_VIP.name(), allItems, randomItems));
			advChannels.takeAdVipLevelReward().send(MessageBuilder.withPayload(smo).build());
			
			sendMemberAdVip(memberAdVip, memberDailyLevelRewards);
		}
	}

	/** 完成广告，广告vip领取-回调 */
	public void completeAd(AdVipRule adVipRule,MemberAdVip mvip) {
		// When the current level has no buff list (null), the method returns without sending any
		// buff messages.
		List<Integer> buffIds = adVipRule.levelBuffs(mvip.getCurrentLevel());
		if (buffIds == null) {
			return;
		}
		// Each id is looked up and sent as its own GainBuffSMO, so a level with three buffs yields
		// three messages.
		for (int buffId: buffIds) {
			Buff buff = adVipService.queryBuff(buffId);
			
			GainBuffSMO smo = new GainBuffSMO();
			smo.setMemberId(mvip.getMemberId());
			smo.setBuffNum(buff.getBuffNum());
			smo.setBuffId(buff.getId());
			smo.setParam(buff.getParam());
			smo.setValue(buff.getValue());
			advChannels.gainBuff().send(MessageBuilder.withPayload(smo).build());
		}
	}

	/** 刷新广告vip会员-回调 */
	public void queryForMember(QuadServiceResult<AdVipRule, MemberAdVip, MemberDailyLevelRewards, MemberDailyAdCount> quadServiceResult) {
		// Only the member ad-VIP (B) and daily level rewards (C) parts are forwarded, and the rule
		// and daily ad count are ignored.
		sendMemberAdVip(quadServiceResult.getB(), quadServiceResult.getC());
	}

}
