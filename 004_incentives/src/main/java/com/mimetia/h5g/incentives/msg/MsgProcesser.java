/*
 * Connects the incentive-order service to the message bus in both directions. Every inbound
 * listener wraps its work in the inherited process() helper. Most listeners pack fields from the
 * incoming message into an ordered list of strings and call createOrder with the order id, the
 * player's global id, an ActionType and a reward-type name; compleateIncentiveOrder instead
 * completes an existing order. The two outbound methods build payload objects and publish them on
 * channels taken from the injected MsgChannels. The class holds no state of its own beyond the
 * injected channels, service and logger.
 */
package com.mimetia.h5g.incentives.msg;

import com.google.gson.Gson;
import com.mimetia.framework.msg.BaseMsgReceiver;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.incentives.aggr.ActionType;
import com.mimetia.h5g.incentives.aggr.IncentiveOrder;
import com.mimetia.h5g.incentives.service.IncentiveOrderService;
import com.mimetia.h5g.smo.aml.AmlAdDoubleIncentiveSMO;
import com.mimetia.h5g.smo.athletic.clgrd.ChallengeRoadBattleIncentiveSMO;
import com.mimetia.h5g.smo.athletic.clgrd.ChallengeRoadRewardIncentiveSMO;
import com.mimetia.h5g.smo.athletic.ppb.BattleEndRewardIncentiveSMO;
import com.mimetia.h5g.smo.athletic.ppb.WeaponRecommendSMO;
import com.mimetia.h5g.smo.csi.SecondBattleRewardsSMO;
import com.mimetia.h5g.smo.hgm.HGMRewardIncentiveSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.incentive.IncentiveRewardType;
import com.mimetia.h5g.smo.items.WeaponUpgradeIncentiveSMO;
import com.mimetia.h5g.smo.lrd.LuckyRewardIncentiveSMO;
import com.mimetia.h5g.smo.mall.MallVideoRewardIncentiveSMO;
import com.mimetia.h5g.smo.members.Complete2ndSMO;
import com.mimetia.h5g.smo.ms.MSIncentiveSMO;
import com.mimetia.h5g.smo.task.SoldierTaskRewardSMO;
import com.mimetia.h5g.smo.task.TaskSharingIncentiveSMO;
import com.mimetia.h5g.smo.wrn.PackWeaponInfoRenewSMO;
import com.mimetia.h5g.smo.ww.CommonAdIncentiveSMO;
import com.mimetia.h5g.smo.ww.ComposeIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.FSSIncentiveSMO;
import com.mimetia.h5g.smo.ww.FreeCommodityWeaponIncentiveSMO;
import com.mimetia.h5g.smo.ww.FundIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.LotteryIncentiveSMO;
import com.mimetia.h5g.smo.ww.MessageAction;
import com.mimetia.h5g.smo.ww.NewWeaponIncentiveSMO;
import com.mimetia.h5g.smo.ww.RPLIncentiveSMO;
import com.mimetia.h5g.smo.ww.RTGIncentiveSMO;
import com.mimetia.h5g.smo.ww.SecondAdNotifySMO;
import com.mimetia.h5g.smo.ww.TicketIncentiveSMO;
import com.mimetia.h5g.smo.ww.WWFreeWeaponOpportunitySMO;
import com.mimetia.h5g.smo.ww.WWOfflineIncentiveOpportunitySMO;
import com.mimetia.h5g.smo.ww.WWSpeedupInterestSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import com.mimetia.h5g.template.aggr.bean.Reward;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.messaging.support.MessageBuilder;

@EnableBinding(MsgChannels.class)
public class MsgProcesser extends BaseMsgReceiver {

	/**
	 * Used only by receiveSecondAdIncentive to log which player an ad order was recorded for.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MsgProcesser.class);
	/**
	 * Supplies the outbound channels incentiveOrder() and complete2ndOrder() used by the two
	 * publishing methods.
	 */
	@Autowired
	private MsgChannels msgChannels;
    /**
     * Every listener delegates its persistence to this service, either through one of its
     * createOrder variants or through completeOrder.
     */
    @Autowired
    private IncentiveOrderService incentiveOrderService;
    /**
     * Copies the order's id, global id, action, ciphertext, reward type and reward parameters onto
     * an IncentiveOrderSMO and publishes it. Nothing is persisted here; the message is the only
     * output.
     */
    public void completeOrder(IncentiveOrder incentiveOrder) {
    	IncentiveOrderSMO smo = new IncentiveOrderSMO();
    	smo.setId(incentiveOrder.getId());
    	smo.setGlobalId(incentiveOrder.getGlobalId());
    	// The enum is sent by name so the payload carries a plain string. A null action throws a
    	// NullPointerException here, before anything is sent.
    	smo.setActionType(incentiveOrder.getAction().name());
    	smo.setCiphertext(incentiveOrder.getCiphertext());
    	smo.setRewardType(incentiveOrder.getRewardType());
    	smo.setRewardParameters(incentiveOrder.getRewardParameters());
    	// Wraps the payload in a Message with no extra headers set here and sends it on the
    	// incentiveOrder channel.
    	msgChannels.incentiveOrder().send(MessageBuilder.withPayload(smo).build());
    }

    /**
     * Publishes the four arguments unchanged as a Complete2ndSMO on the complete2ndOrder channel;
     * no order lookup or validation happens first.
     */
    public void complete2ndOrder(long globalId, String orderId,int source,String researchFund){
        Complete2ndSMO smo = new Complete2ndSMO(globalId, orderId,source,researchFund);
        msgChannels.complete2ndOrder().send(MessageBuilder.withPayload(smo).build());
    }




    /**
     * Unlike the other listeners, this one creates nothing. It passes only the incoming order id
     * to the service's completeOrder, and every other field of the message is ignored.
     */
    @StreamListener("compleateIncentiveOrder")
    public void compleateIncentiveOrder(CommonAdIncentiveSMO  smo ) {
    	process(()->{
			incentiveOrderService.completeOrder(smo.getIncentiveOrderId());
    	});
    }

    @StreamListener("weaponWorkshop")
    public void receiveWeaponWorkshop(WeaponWorkshopSMO weaponWorkshopSMO){
    	process(()->{
    		// MessageAction.valueOf throws IllegalArgumentException for a name outside the enum;
    		// how that surfaces depends on process(). An action matching neither branch below
    		// creates no order.
    		MessageAction action = MessageAction.valueOf(weaponWorkshopSMO.getAction());
			//武器合成
			if(MessageAction.COMPOSE_WEAPON.equals(action)) {
				//合成武器插槽升级
				ComposeIncentiveOpportunitySMO inceOppoSmo = weaponWorkshopSMO.getComposeIncentiveOpportunity();
				// The slot-promotion and new-weapon parts of a COMPOSE_WEAPON message are checked
				// separately. One message can therefore create zero, one or two orders, each keyed
				// by its own incentive order id but sharing the workshop message's global id.
				if(inceOppoSmo != null) {
					// Parameters are positional: target slot index first, level after promotion
					// second. For example, slot 2 promoted to level 4 gives ["2","4"].
					List<String> rewardParameters = new ArrayList<>();
					rewardParameters.add(String.valueOf(inceOppoSmo.getToSlotIndex()));
					rewardParameters.add(String.valueOf(inceOppoSmo.getLevelAfterPromotion()));
					incentiveOrderService.createOrder(inceOppoSmo.getIncentiveOrderId(), Long.valueOf(weaponWorkshopSMO.getGlobalId()), 
											ActionType.valueOf(inceOppoSmo.getActionType()), IncentiveRewardType.wwSlotPromotion.name(), rewardParameters);
				}
	    		// The crystal amount is the only reward parameter recorded for the new-weapon
	    		// incentive.
	    		NewWeaponIncentiveSMO newWeaponIncentiveSMO = weaponWorkshopSMO.getNewWeaponIncentiveSMO();
	    		if(null != newWeaponIncentiveSMO){
	    			incentiveOrderService.createOrder(newWeaponIncentiveSMO.getIncentiveOrderId(), Long.valueOf(weaponWorkshopSMO.getGlobalId()), 
									    				ActionType.valueOf(newWeaponIncentiveSMO.getActionType()), IncentiveRewardType.wwNewWeaponIncentive.name(), 
									    				Arrays.asList(new String[]{ String.valueOf(newWeaponIncentiveSMO.getCrystal()) }));
	    		}
			}
			//购买武器基金
			else if(MessageAction.BUY_WEAPON_FUND_INCENTIVE.equals(action)) {
				// Only the fund sub-object is consulted for this action. If it is null, nothing is
				// created.
				FundIncentiveOpportunitySMO fundIncentiveOpportunitySMO = weaponWorkshopSMO.getFundIncentiveOpportunitySMO();
	    		if(null != fundIncentiveOpportunitySMO){
	    			incentiveOrderService.createOrder(fundIncentiveOpportunitySMO.getIncentiveOrderId(), Long.valueOf(weaponWorkshopSMO.getGlobalId()), 
							    					ActionType.valueOf(fundIncentiveOpportunitySMO.getActionType()), IncentiveRewardType.wwBuyWeaponFund.name(), 
							    					Arrays.asList(new String[]{ String.valueOf(fundIncentiveOpportunitySMO.getBuyWeaponFund()) }));
	    		}
			}
    	});
    }

    @StreamListener("speedupInterest")
    public void receiveSpeedupInterest(WWSpeedupInterestSMO wwSpeedupInterestSMO){
    	process(()->{
    		// Order is seconds first, multiple second. For example, 600 seconds at multiple 2 is
    		// stored as ["600","2"].
    		List<String> rewardParameters = new ArrayList<>();
    		rewardParameters.add(String.valueOf(wwSpeedupInterestSMO.getSecondsForSpeedup()));
    		rewardParameters.add(String.valueOf(wwSpeedupInterestSMO.getMultipleForSpeedup()));
    		incentiveOrderService.createOrder(wwSpeedupInterestSMO.getIncentiveOrderId(), Long.valueOf(wwSpeedupInterestSMO.getGlobalId()), 
							    				ActionType.valueOf(wwSpeedupInterestSMO.getActionType()), IncentiveRewardType.wwSpeedupInterest.name(), 
							    				rewardParameters);
    	});
    }

	@StreamListener("freeWeaponOpportunity")
    public void receiveFreeWeaponOpportunity(WWFreeWeaponOpportunitySMO wwFreeWeaponOpportunitySMO){
		process(()->{
    		// The comma-separated params string becomes one reward parameter per element, in its
    		// original order. For example, "3,5,7" gives ["3","5","7"]. A null params value throws
    		// a NullPointerException here.
    		String[] weaponLevels = wwFreeWeaponOpportunitySMO.getParams().split(",");
    		incentiveOrderService.createOrder(wwFreeWeaponOpportunitySMO.getIncentiveOrderId(), Long.valueOf(wwFreeWeaponOpportunitySMO.getGlobalId()), 
					    				ActionType.valueOf(wwFreeWeaponOpportunitySMO.getActionType()), IncentiveRewardType.wwFreeWeaponOpportunity.name(), 
					    				Arrays.asList(weaponLevels));
		});
    }

	@StreamListener("offlineIncentiveOpportunity")
	public void receiveOfflineIncentive(WWOfflineIncentiveOpportunitySMO offlineIncentiveOpportunitySMO){
		process(()->{
			// The offline fund amount, converted to a string, is the single reward parameter.
			incentiveOrderService.createOrder(offlineIncentiveOpportunitySMO.getIncentiveOrderId(), 
					Long.valueOf(offlineIncentiveOpportunitySMO.getGlobalId()), 
					ActionType.valueOf(offlineIncentiveOpportunitySMO.getActionType()), 
					IncentiveRewardType.wwOfflineIncentive.name(),
					Arrays.asList(new String[]{ String.valueOf(offlineIncentiveOpportunitySMO.getOfflineFund()) }));
		});
	};

	@StreamListener("freeCommodityWeaponsOpportunity")
    public void receiveFreeCommodityWeaponsOpportunity(FreeCommodityWeaponIncentiveSMO smo){
    	process(()->{
    		// Stores only the commodity level as the reward parameter.
    		incentiveOrderService.createOrder(smo.getIncentiveOrderId(), 
    				Long.valueOf(smo.getGlobalId()), 
					    				ActionType.valueOf(smo.getActionType()), IncentiveRewardType.wwFreeCommodityWeaponOpportunity.name(), 
					    				Arrays.asList(new String[]{ String.valueOf(smo.getLevel()) }));
		});
    }
	
	@StreamListener("weaponRecommend")
    public void receiveWeaponRecommend(WeaponRecommendSMO weaponRecommendSMO){
    	process(()->{
    		// Six positional parameters: code, name, type, special flag, room type, game type.
    		// isSpecial is stored as the text "true" or "false", while code, name, room type and
    		// game type are added as they are.
    		List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(weaponRecommendSMO.getWeaponCode());
			rewardParameters.add(weaponRecommendSMO.getWeaponName());
			rewardParameters.add(String.valueOf(weaponRecommendSMO.getWeaponType()));
			rewardParameters.add(String.valueOf(weaponRecommendSMO.isSpecial()));
			rewardParameters.add(weaponRecommendSMO.getRoomType());
			rewardParameters.add(weaponRecommendSMO.getGameType());
			incentiveOrderService.createOrder(weaponRecommendSMO.getIncentiveOrderId(), Long.valueOf(weaponRecommendSMO.getGlobalId()), 
					ActionType.valueOf(weaponRecommendSMO.getActionType()), IncentiveRewardType.hallWeaponRecommend.name(), 
					rewardParameters);
		});
    }

	@StreamListener("battleEndRewardIncentive")
	public void receiveBattleEndRewardIncentive(BattleEndRewardIncentiveSMO battleEndRewardIncentiveSMO){
		process(()->{
			// Amount first, random seed second. Both are stored as strings so a later step can
			// reproduce the same outcome from the recorded seed.
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(battleEndRewardIncentiveSMO.getAmount()));
			rewardParameters.add(String.valueOf(battleEndRewardIncentiveSMO.getRandomSeed()));
			incentiveOrderService.createOrder(battleEndRewardIncentiveSMO.getIncentiveOrderId(), Long.valueOf(battleEndRewardIncentiveSMO.getGlobalId()),
					ActionType.valueOf(battleEndRewardIncentiveSMO.getActionType()), IncentiveRewardType.battleEndRewardIncentive.name(),
					rewardParameters);
		});
	}
	@StreamListener("mallVideoIncentiveOrder")
    public void mallVideoIncentiveOrder(MallVideoRewardIncentiveSMO mallVideoRewardIncentiveSMO){
    	process(()->{
    	    // Video id, then watch count, then the reward string passed through unchanged.
    	    List<String> rewardParameters = new ArrayList<>();
    	    rewardParameters.add(String.valueOf(mallVideoRewardIncentiveSMO.getMallVideoId()));
    	    rewardParameters.add(String.valueOf(mallVideoRewardIncentiveSMO.getWatchNumber()));
    	    rewardParameters.add(mallVideoRewardIncentiveSMO.getReward());
			incentiveOrderService.createOrder(mallVideoRewardIncentiveSMO.getIncentiveOrderId(), Long.valueOf(mallVideoRewardIncentiveSMO.getGlobalId()), 
					ActionType.valueOf(mallVideoRewardIncentiveSMO.getActionType()), IncentiveRewardType.mallVideo.name(), 
					rewardParameters);
		});
    }

	@StreamListener("challengeRoadRewardIncentive")
	public void receiveChallengeRoadRewardIncentive(ChallengeRoadRewardIncentiveSMO challengeRoadRewardIncentiveSMO){
		process(()->{
			// Four positional parameters in a fixed order: research fund, crystal, diamond, pack
			// id.
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(challengeRoadRewardIncentiveSMO.getResearchFund()));
			rewardParameters.add(String.valueOf(challengeRoadRewardIncentiveSMO.getCrystal()));
			rewardParameters.add(String.valueOf(challengeRoadRewardIncentiveSMO.getDiamond()));
			rewardParameters.add(String.valueOf(challengeRoadRewardIncentiveSMO.getPackId()));
			incentiveOrderService.createOrder(challengeRoadRewardIncentiveSMO.getIncentiveOrderId(), Long.valueOf(challengeRoadRewardIncentiveSMO.getGlobalId()),
					ActionType.valueOf(challengeRoadRewardIncentiveSMO.getActionType()), IncentiveRewardType.challengeRoadRewardIncentive.name(),
					rewardParameters);
		});
	}

	@StreamListener("challengeRoadBattleIncentive")
	public void receiveChallengeRoadBattleIncentive(ChallengeRoadBattleIncentiveSMO challengeRoadBattleIncentiveSMO){
		process(()->{
			// Uses the seven-argument createOrder. The ciphertext is passed both as its own
			// argument and as the sole reward parameter, and the final 0 fills the trailing int
			// argument.
			incentiveOrderService.createOrder(challengeRoadBattleIncentiveSMO.getOrderId(), Long.valueOf(challengeRoadBattleIncentiveSMO.getGlobalId()),
					ActionType.valueOf(challengeRoadBattleIncentiveSMO.getActionType()), challengeRoadBattleIncentiveSMO.getCiphertext(),
					IncentiveRewardType.challengeRoadBattleIncentive.name(), Arrays.asList(new String[]{ challengeRoadBattleIncentiveSMO.getCiphertext()}),0);
		});
	}

	@StreamListener("secondAdSuccess")
	public void receiveSecondAdIncentive(SecondAdNotifySMO secondAdNotifySMO){
		process(()->{
			// Reads the reward's money data. A message without a reward or without data throws a
			// NullPointerException here, before any order is created.
			Reward.MoneyType money = secondAdNotifySMO.getReward().getData();
			// The action is fixed to ad. Unlike most listeners, which pass 0, this one forwards
			// the message's source as the final argument.
			incentiveOrderService.createOrder(secondAdNotifySMO.getOrderId(), Long.valueOf(secondAdNotifySMO.getGlobalId()), 
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.secondAdIncentive.name(), 
					Arrays.asList(new String[]{ String.valueOf(money.getAmount()) }),secondAdNotifySMO.getSource());
			// Logs after creation, with the member id derived from the same global id by IdUtils.
			logger.info("receiveSecondAdIncentive...globalId={},memberId={}",Long.valueOf(secondAdNotifySMO.getGlobalId()),IdUtils.memberId(Long.valueOf(secondAdNotifySMO.getGlobalId())));
		});
	}

	@StreamListener("soldierTaskRequestOrder")
	public void soldierTaskRequestOrder(SoldierTaskRewardSMO smo){
		process(()->{
			// Task id, crystal, diamond, in that order. The action is fixed to ad rather than read
			// from the message.
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(smo.getTaskId()));
			rewardParameters.add(String.valueOf(smo.getCrystal()));
			rewardParameters.add(String.valueOf(smo.getDiamond()));

			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.soldierTaskRewardIncentive.name(), rewardParameters,0);
		});
	}

    /**
     * Same shape as fssIncentive: a task id already held as a string, then the template id. Here
     * the action type comes from the message.
     */
    @StreamListener("taskSharingRequestOrder")
    public void taskSharingRequestOrder(TaskSharingIncentiveSMO smo){
	    process(()->{
	        List<String> rewardParameters = new ArrayList<>();
	        rewardParameters.add(smo.getTaskId());
	        rewardParameters.add(String.valueOf(smo.getTemplateId()));

	        incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
                    ActionType.valueOf(smo.getActionType()), IncentiveRewardType.taskSharingReward.name(), rewardParameters,0);
        });
    }

	/**
	 * Together with the bargain, condition, CD-box, newbie and stb listeners, this one takes a
	 * TicketIncentiveSMO and records no reward parameters. The only difference between them is the
	 * fixed reward-type name.
	 */
	@StreamListener("ticketIncentive")
	public void ticketIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.rltTicket.name(),
					Collections.emptyList(), 0);
		});
	}

	/**
	 * Identical to ticketIncentive except the reward type is bargain.
	 */
	@StreamListener("ticketBargainIncentive")
	public void ticketBargainIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(),
					Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.bargain.name(),
					Collections.emptyList(), 0);
		});
	}

	/**
	 * Identical to ticketIncentive except the reward type is condition.
	 */
	@StreamListener("ticketConditionIncentive")
	public void ticketConditionIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(),
					Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.condition.name(),
					Collections.emptyList(), 0);
		});
	}



    /**
     * Only the order id and global id are read from the message. The action is fixed to ad and the
     * reward type to adpReward, with no parameters.
     */
    @StreamListener("airdropIncentive")
    public void airdropIncentive(CommonAdIncentiveSMO smo){
        process(() -> {
            incentiveOrderService.createOrder(
                    smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
                    ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.adpReward.name(),
                    Collections.emptyList(), 0);
        });
    }

	/**
	 * The reward id is the single parameter, so the later grant depends only on that id.
	 */
	@StreamListener("lotteryRewardIncentive")
	public void lotteryRewardIncentive(LotteryIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.llrLotteryReward.name(),
					Arrays.asList(new String[]{ String.valueOf(smo.getRewardId()) }), 0);
		});
	}

	@StreamListener("rtgIncentive")
	public void rtgIncentive(RTGIncentiveSMO smo){
		process(()->{
			// Type, template id, count, in that order. weaponUpgradeIncentive below uses the same
			// three-slot layout.
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(smo.getIncentiveType()));
			rewardParameters.add(String.valueOf(smo.getIncentiveTid()));
			rewardParameters.add(String.valueOf(smo.getIncentiveNum()));
			incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.rtgIncentiveReward.name(),
					rewardParameters, 0);
		});
	}

	@StreamListener("weaponUpgradeIncentive")
	public void weaponUpgradeIncentive(WeaponUpgradeIncentiveSMO smo){
		process(()->{
			// Type, tid, num, in the same positional layout as rtgIncentive.
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(smo.getType()));
			rewardParameters.add(String.valueOf(smo.getTid()));
			rewardParameters.add(String.valueOf(smo.getNum()));
			incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.weaponUpgradeIncentiveReward.name(),
					rewardParameters, 0);
		});
	}

	@StreamListener("rplIncentive")
	public void rplIncentive(RPLIncentiveSMO smo){
		process(()->{
		    // Type 2 selects the gold variant; every other value, for example 1 or 3, falls to
		    // rareLotteryAdReward. No parameters are stored either way.
		    if(smo.getType() == 2){
                incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
                        ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.rareLotteryGoldAdReward.name(),
                        Collections.emptyList(), 0);
            }else{
                incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
                        ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.rareLotteryAdReward.name(),
                        Collections.emptyList(), 0);
            }
		});
	}

	/**
	 * Records an ad-driven order with no parameters; only the reward type identifies it.
	 */
	@StreamListener("msIncentive")
	public void msIncentive(MSIncentiveSMO smo){
		process(()->{
			incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.msIncentiveReward.name(),
					Collections.emptyList(), 0);
		});
	}


	/**
	 * Task id first, then template id as a string. The action type is read from the message, not
	 * fixed.
	 */
	@StreamListener("fssIncentive")
	public void fssIncentive(FSSIncentiveSMO smo){
		process(()->{
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(smo.getTaskId());
			rewardParameters.add(String.valueOf(smo.getTemplateId()));

			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()), IncentiveRewardType.fssIncentiveReward.name(), rewardParameters,0);
		});
	}

	/**
	 * Reads the order id through getOrderId rather than getIncentiveOrderId and stores no
	 * parameters.
	 */
	@StreamListener("luckyRewardIncentive")
	public void luckyRewardIncentive(LuckyRewardIncentiveSMO smo){
		process(()->{
			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()), IncentiveRewardType.luckyRewardIncentiveReward.name(),
					Collections.emptyList(), 0);

		});
	}


	/**
	 * The action is fixed to ad and no parameters are stored.
	 */
	@StreamListener("secondBattleRewards")
	public void secondBattleRewards(SecondBattleRewardsSMO smo){
		process(()->{
			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.secondBattleRewards.name(),
					Collections.emptyList(), 0);

		});
	}

    /**
     * Weapon id, weapon code, time, in that order. The time is converted with String.valueOf, so
     * its unit is whatever the message carries.
     */
    @StreamListener("weaponRenew")
    public void weaponRenew(PackWeaponInfoRenewSMO smo){
        process(()->{
            List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(String.valueOf(smo.getWeaponId()));
			rewardParameters.add(smo.getWeaponCode());
			rewardParameters.add(String.valueOf(smo.getTime()));

			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.weaponRenew.name(),
					rewardParameters, 0);

        });
    }

	@StreamListener("amlDoubleRewards")
	public void amlDoubleRewards(AmlAdDoubleIncentiveSMO smo){
		process(()-> {
			// A new Gson is built per message. It turns the message's map into one JSON string,
			// stored as the single reward parameter.
			Gson gson = new Gson();
			incentiveOrderService.createOrder(smo.getOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.amlAdDoubleIncentive.name(),
					Arrays.asList(new String[]{gson.toJson(smo.getMap())}), 0);

		});
	}

	/**
	 * Same pattern as airdropIncentive, but the reward type is mainlevelsReward.
	 */
	@StreamListener("mainlevelsRewardIncentive")
    public void mainlevelsRewardIncentive(CommonAdIncentiveSMO smo){
        process(() -> {
            incentiveOrderService.createOrder(
                    smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()), ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.mainlevelsReward.name(), Collections.emptyList(), 0
            );
        });
    }

	/**
	 * Same pattern as airdropIncentive, but the reward type is bountylevelsReward.
	 */
	@StreamListener("bountylevelsRewardIncentive")
	public void bountylevelsRewardIncentive(CommonAdIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()), ActionType.valueOf(ActionType.ad.name()), IncentiveRewardType.bountylevelsReward.name(), Collections.emptyList(), 0
			);
		});
	}

	/**
	 * Uses the five-argument createOrder, with no trailing int. The normal-items and random-items
	 * strings are stored unchanged as two positional parameters.
	 */
	@StreamListener("hgmIncentiveReward")
	public void hgmIncentiveReward(HGMRewardIncentiveSMO smo){

		process(()->{
			List<String> rewardParameters = new ArrayList<>();
			rewardParameters.add(smo.getNormalItems());
			rewardParameters.add(smo.getRandomItems());
			incentiveOrderService.createOrder(smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()), IncentiveRewardType.hgmIncentiveReward.name(),
					rewardParameters);
		});
	}


	/**
	 * Identical to ticketIncentive except the reward type is cdBox.
	 */
	@StreamListener("ticketCDBoxIncentive")
	public void ticketCDBoxIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.cdBox.name(),
					Collections.emptyList(), 0);
		});
	}

	/**
	 * Identical to ticketIncentive except the reward type is newbie.
	 */
	@StreamListener("ticketNewbieIncentive")
	public void ticketNewbieIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.newbie.name(),
					Collections.emptyList(), 0);
		});
	}

	/**
	 * Identical to ticketIncentive except the reward type is stb.
	 */
	@StreamListener("stbIncentive")
	public void stbIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					IncentiveRewardType.stb.name(),
					Collections.emptyList(), 0);
		});
	}

	/**
	 * Unlike the other ticket listeners, the reward-type name comes from the message itself. It is
	 * passed through as a string without being checked against IncentiveRewardType.
	 */
	@StreamListener("ticketADIncentive")
	public void ticketDFDIncentive(TicketIncentiveSMO smo){
		process(() -> {
			incentiveOrderService.createOrder(
					smo.getIncentiveOrderId(), Long.valueOf(smo.getGlobalId()),
					ActionType.valueOf(smo.getActionType()),
					smo.getIncentiveRewardType(),
					Collections.emptyList(), 0);
		});
	}


}
