/*
 * Listens on the input channels and turns each incoming reward or activity event into a call on
 * LuckyRewardService. Follow-up messages go out on the output channels of LRDChannels. Most reward
 * events feed their item lists into a draw; when the draw returns an opportunity, an incentive
 * message with its order id is sent. A completed incentive order of the matching reward type is
 * finished in the service, and its items are published as a reward. Sign-in events and rate
 * messages only change stored rates.
 */
package com.mimetia.h5g.lrd.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.lrd.aggr.MemberRewardOpportunity;
import com.mimetia.h5g.lrd.service.LuckyRewardService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.loginxd.XDaysSignInActivitySMO;
import com.mimetia.h5g.smo.lrd.LuckyRewardIncentiveSMO;
import com.mimetia.h5g.smo.lrd.RewardRateUpdateSMO;
import com.mimetia.h5g.smo.mall.MallTradeSMO;
import com.mimetia.h5g.smo.share.UniformItemResultSMO;
import com.mimetia.h5g.smo.share.UniformItemSource;
import com.mimetia.h5g.smo.task.TakeActRewardSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import com.mimetia.h5g.smo.ww.IFCRewardsSMO;
import com.mimetia.h5g.smo.ww.LLRLotteryRewardSMO;
import com.mimetia.h5g.smo.ww.RLTRewardsSMO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(value = {LRDChannels.class})
public class LRDProcessor extends BaseMsgReceiver {
	
	private static final Logger logger = LoggerFactory.getLogger(LRDChannels.class);
	
	@Autowired
	private LuckyRewardService luckyRewardService;
	@Autowired
	private LRDChannels lrdChannels;
	
	// The draw receives a member id derived from the global id, while the outgoing message keeps
	// the global id. A null result means nothing was won, and then no message is sent.
	private void drawAndSendIncentive(Long globalId,UniformItemResultSMO uniformItemResultSMO) {
		MemberRewardOpportunity memberRewardOpportunity = luckyRewardService.draw(IdUtils.memberId(globalId), uniformItemResultSMO.getAllItems(), uniformItemResultSMO.getRandomItems());
		if(memberRewardOpportunity != null) {
			LuckyRewardIncentiveSMO incentiveSMO = new LuckyRewardIncentiveSMO();
			incentiveSMO.setActionType("ad");
			incentiveSMO.setGlobalId(globalId);
			incentiveSMO.setOrderId(memberRewardOpportunity.getOrderId());
			lrdChannels.luckyRewardIncentive().send(MessageBuilder.withPayload(incentiveSMO).build());
		}
	}
	
	// Publishes a rate change on the output channel; no listener in this class calls it.
	public void notifyRewardRateUpdate(int id,int rate) {
		RewardRateUpdateSMO smo = new RewardRateUpdateSMO();
		smo.setId(id);
		smo.setRate(rate);
		lrdChannels.rewardRateUpdate().send(MessageBuilder.withPayload(smo).build());
	}
	
	// Applies an incoming rate setting directly and ignores a null payload. Unlike the other
	// listeners, it does not run inside the process wrapper.
	@StreamListener(LRDChannels.rewardRateUpdateSet)
	public void receive(RewardRateUpdateSMO smo) {
		if(smo != null) {
			luckyRewardService.updateRewardRate(smo.getId(), smo.getRate());
		}
	}
	
	@StreamListener(LRDChannels.llrSendLotteryRewardForLRD)
	public void receive(LLRLotteryRewardSMO smo) {
		process(()-> {
			if(smo != null) {
				drawAndSendIncentive(smo.getGlobalId(), smo.getUniformItemResultSMO());
			}
		});
	}
	
	@StreamListener(LRDChannels.rltRewardsForLRD)
	public void receive(RLTRewardsSMO smo) {
		process(()-> {
			if(smo != null) {
				drawAndSendIncentive(smo.getGlobalId(), smo.getUniformItemResultSMO());
			}
		});
	}
	
	@StreamListener(LRDChannels.takeActRewardForLRD)
	public void receive(TakeActRewardSMO smo) {
		process(()-> {
			if(smo != null) {
				// This payload carries no item result of its own, so one is built from its item
				// lists with a null source.
				drawAndSendIncentive(smo.getGlobalId(), new UniformItemResultSMO(null, smo.getAllItems(), smo.getRandomItems()));
			}
		});
	}
	
	@StreamListener(LRDChannels.incentiveOrderForLRD)
	public void receive(IncentiveOrderSMO smo) {
		process(()-> {
			try {
				// valueOf throws for an unknown reward type name, and the catch below logs that
				// error; any reward type other than the lucky-reward one is ignored.
				IncentiveRewardType rewardType = IncentiveRewardType.valueOf(smo.getRewardType());
				if(IncentiveRewardType.luckyRewardIncentiveReward.equals(rewardType)) {
					// Completes the order named by the message id; a null result leaves no reward
					// to send.
					MemberRewardOpportunity rewardOpportunity = luckyRewardService.orderCompleate(IdUtils.memberId(smo.getGlobalId()), smo.getId());
					if(rewardOpportunity != null) {
						sendReward(smo.getGlobalId(), rewardOpportunity);
					}
				}
			} catch (Exception e) {
				logger.error("receive incentiveOrderForLRD IncentiveOrderSMO faild:",e);
			}
		});
	}

	// Wraps the opportunity's items in a result tagged with the LRD_REWARD source name and
	// publishes it on the reward channel.
	private void sendReward(Long globalId, MemberRewardOpportunity rewardOpportunity) {
		CommonRewardsSMO smo = new CommonRewardsSMO();
		smo.setGlobalId(globalId);
		smo.setUniformItemResultSMO(new UniformItemResultSMO(UniformItemSource.LRD_REWARD.name(),rewardOpportunity.getAllItems(),rewardOpportunity.getRandomItems()));
		lrdChannels.llrSendReward().send(MessageBuilder.withPayload(smo).build());
	}
	
	@StreamListener(LRDChannels.xDaysSignInActivity)
	public void receive(XDaysSignInActivitySMO smo) {
		process(()-> {
			try {
				// fewer than 7 sign-in days: rate level 1, otherwise level 2
				if(smo.getSignInDays() < 7) {
					luckyRewardService.updateMemberRewardRate(IdUtils.memberId(smo.getGlobalId()),1);
				}else {
					luckyRewardService.updateMemberRewardRate(IdUtils.memberId(smo.getGlobalId()),2);
				}
			} catch (Exception e) {
				logger.error("receive xDaysSignInActivity XDaysSignInActivitySMO faild:",e);
			}
		});
	}
	
	@StreamListener(LRDChannels.mallTradeForLRD)
	public void receive(MallTradeSMO smo) {
		process(()-> {
			try {
				// There is no null check here; any exception is logged together with the payload
				// serialised as JSON.
				drawAndSendIncentive(smo.getGlobalId(), new UniformItemResultSMO(null, smo.getItems(), smo.getRandomItems()));
			} catch (Exception e) {
				logger.error("receive mallTradeForLRD MallTradeSMO faild:{}",new Gson().toJson(smo),e);
			}
		});
	}
	
	@StreamListener(LRDChannels.ifcRewardsForLRD)
	public void receive(IFCRewardsSMO smo) {
		process(()-> {
			try {
				// Only the item lists are copied, so the new result has a null source.
				drawAndSendIncentive(smo.getGlobalId(), new UniformItemResultSMO(null, smo.getUniformItemResultSMO().getAllItems(), smo.getUniformItemResultSMO().getRandomItems()));
			} catch (Exception e) {
				logger.error("receive ifcRewardsForLRD IFCRewardsSMO faild:",e);
			}
		});
	}
}
