/*
 * Declares the Spring Cloud Stream bindings for the level-reward module: three subscribable
 * inputs, whose names are the constants below so listeners can refer to them, and one output for
 * reward grants.
 */
package com.mimetia.h5g.lrr.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface LevelRewardRechargeChannels {

	String MALL_DIRECT_AMOUNT = "mallDirectAmount";

	String MILITARY_RANK_LEVEL_UPGRADE = "militaryRankLevelUpgrade";

	String REGISTER_AND_LOGIN_INPUT_FOR_LRR = "registerAndLoginInputForLRR";

	/**
	 * 商城直购充值金额消息@StreamListener
	 */
	@Input(MALL_DIRECT_AMOUNT)
	SubscribableChannel mallDirectAmount();

	/**
	 * 玩家升级消息@StreamListener
	 */
	@Input(MILITARY_RANK_LEVEL_UPGRADE)
	SubscribableChannel militaryRankLevelUpgrade();

	/**
	 * activation and login@StreamListener
	 */
	@Input(REGISTER_AND_LOGIN_INPUT_FOR_LRR)
	SubscribableChannel registerAndLoginInputForLRR();

	/**
	 * 保底奖励发放
	 */
	@Output
	MessageChannel lrrReward();

}
