/*
 * Declares the Spring Cloud Stream bindings of the incentives service: two output channels,
 * incentiveOrder and complete2ndOrder, and one input channel for each incentive source, such as
 * weapon workshop, tickets, battle end rewards or challenge road. No @Input or @Output here gives
 * an explicit name, so each binding is named after its method. The String constants hold those
 * same names, so listener code can refer to a binding as a constant expression.
 */
package com.mimetia.h5g.incentives.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface MsgChannels {

	String weaponWorkshop = "weaponWorkshop";

	String speedupInterest = "speedupInterest";

	String freeWeaponOpportunity = "freeWeaponOpportunity";

	/**
	 * The constant name differs from its value; the value must keep matching the
	 * offlineIncentiveOpportunity method, not the constant's own name.
	 */
	String offlineIncentive = "offlineIncentiveOpportunity";

	String freeCommodityWeaponsOpportunity = "freeCommodityWeaponsOpportunity";

	String weaponRecommend = "weaponRecommend";

	// 战斗结束奖励
	String battleEndRewardIncentive = "battleEndRewardIncentive";

	/** 雷达商店视屏激励 */
	String mallVideoIncentiveOrder = "mallVideoIncentiveOrder";

	/** 挑战之路关卡奖励广告 */
	String challengeRoadRewardIncentive = "challengeRoadRewardIncentive";

	/** 刷票 */
	String challengeRoadBattleIncentive = "challengeRoadBattleIncentive";

	/** 二次激励广告回调 */
	String secondAdSuccess = "secondAdSuccess";

	/** 雇佣军任务 */
	String soldierTaskRequestOrder = "soldierTaskRequestOrder";
	
	/**
	 * The ticket constants pair with the ticket inputs declared further down; their order here
	 * does not have to match.
	 */
	String ticketIncentive = "ticketIncentive";
	
	String ticketConditionIncentive = "ticketConditionIncentive";
	
	String ticketBargainIncentive = "ticketBargainIncentive";

	String ticketCDBoxIncentive = "ticketCDBoxIncentive";
	
	String stbIncentive = "stbIncentive";
	
	String ticketNewbieIncentive = "ticketNewbieIncentive";
	
	String ticketADIncentive = "ticketADIncentive";
	
	String airdropIncentive = "airdropIncentive";
	
	String lotteryRewardIncentive = "lotteryRewardIncentive";

	String rtgIncentive = "rtgIncentive";

	String weaponUpgradeIncentive = "weaponUpgradeIncentive";

	/** 获取重开激励 **/
	String rplIncentive = "rplIncentive";

	/** 订单完成 **/
	String compleateIncentiveOrder = "compleateIncentiveOrder";

	/** 任务分享申请订单 */
	String taskSharingRequestOrder = "taskSharingRequestOrder";

	/** 五人同盟激励 */
	String fssIncentive = "fssIncentive";

	/** 第二次战斗奖励 */
	String secondBattleRewards = "secondBattleRewards";

	/** 武器续命 */
	String weaponRenew = "weaponRenew";
	
	/**
	 * Names the amlDoubleRewards input below.
	 */
	String amlDoubleRewards = "amlDoubleRewards";

	/** 是否有激励 幸运奖励激励 */
	String luckyRewardIncentive = "luckyRewardIncentive";

	/** 巡游激励 */
	String msIncentive = "msIncentive";
	
	/** 主线关奖励*/
	String mainlevelsRewardIncentive = "mainlevelsRewardIncentive";
	
	/** 赏金关挑战*/
	String bountylevelsRewardIncentive = "bountylevelsRewardIncentive";

	/** 毫杰模块 广告激励*/
	String hgmIncentiveReward = "hgmIncentiveReward";

	/**
	 * Outbound binding named incentiveOrder, after the method, since no value is given.
	 */
	@Output
	MessageChannel incentiveOrder();
	
	/**
	 * Outbound binding named complete2ndOrder.
	 */
	@Output
	MessageChannel complete2ndOrder();

	/**
	 * Inputs are SubscribableChannel, so handlers subscribe and receive every message that the
	 * binder delivers on that binding.
	 */
	@Input
	SubscribableChannel soldierTaskRequestOrder();

	@Input
	SubscribableChannel taskSharingRequestOrder();

	@Input
	SubscribableChannel secondAdSuccess();

	@Input
	SubscribableChannel weaponWorkshop();

	@Input
	SubscribableChannel speedupInterest();

	@Input
	SubscribableChannel freeWeaponOpportunity();
	
	/**
	 * This binding is named offlineIncentiveOpportunity, the value that the offlineIncentive
	 * constant carries.
	 */
	@Input
	SubscribableChannel offlineIncentiveOpportunity();
	
	@Input
	SubscribableChannel freeCommodityWeaponsOpportunity();
	
	@Input
	SubscribableChannel weaponRecommend();

	@Input
	SubscribableChannel battleEndRewardIncentive();

	/** 雷达商店订单 */
	@Input
	SubscribableChannel mallVideoIncentiveOrder();

	/** 挑战之路广告奖励激励完成 */
	@Input
	SubscribableChannel challengeRoadRewardIncentive();

	/** 挑战之路广告奖励激励完成 */
	@Input
	SubscribableChannel challengeRoadBattleIncentive();


	/**
	 * The ticket inputs are bound under the same names as the ticket constants above.
	 */
	@Input
	SubscribableChannel ticketIncentive();

	@Input
	SubscribableChannel ticketBargainIncentive();

	@Input
	SubscribableChannel ticketCDBoxIncentive();

	@Input
	SubscribableChannel stbIncentive();

	@Input
	SubscribableChannel ticketADIncentive();

	@Input
	SubscribableChannel ticketNewbieIncentive();

	@Input
	SubscribableChannel ticketConditionIncentive();

	@Input
	SubscribableChannel airdropIncentive();

	@Input
	SubscribableChannel lotteryRewardIncentive();

	@Input
	SubscribableChannel rtgIncentive();

	@Input
	SubscribableChannel weaponUpgradeIncentive();


	/** 获取重开激励 **/
	@Input
	SubscribableChannel rplIncentive();

	/** 订单完成 **/
	@Input
	SubscribableChannel compleateIncentiveOrder();

	/** 五人同盟激励 **/
	@Input
	SubscribableChannel fssIncentive();

	/** 第二次战斗奖励 **/
	@Input
	SubscribableChannel secondBattleRewards();

	/** 武器续命 **/
	@Input
	SubscribableChannel weaponRenew();
	
	/**
	 * Bound as amlDoubleRewards, the same name as its constant.
	 */
	@Input
	SubscribableChannel amlDoubleRewards();

	/** 幸运奖励激励 **/
	@Input
	SubscribableChannel luckyRewardIncentive();

	/** 巡游激励 */
	@Input
	SubscribableChannel msIncentive();

	/** 主线关奖励                 */
	@Input
	SubscribableChannel mainlevelsRewardIncentive();

	/** 赏金关奖励                 */
	@Input
	SubscribableChannel bountylevelsRewardIncentive();

	/** 毫杰模块 广告激励 */
	@Input
	SubscribableChannel hgmIncentiveReward();

}
