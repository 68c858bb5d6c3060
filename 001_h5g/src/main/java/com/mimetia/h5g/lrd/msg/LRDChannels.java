/*
 * Declares the Spring Cloud Stream bindings that the reward-draw listener uses. Input channels
 * carry reward, order, sign-in, trade and rate events from other modules. Output channels carry
 * incentive, rate-update and reward messages. Spring builds the channel beans from this interface
 * when a class enables it as a binding.
 */
package com.mimetia.h5g.lrd.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface LRDChannels {
	
	/**
	 * Each constant equals the name of the input method it matches, so the StreamListener
	 * annotations in LRDProcessor can name a binding with a compile-time constant.
	 */
	public static final String rewardRateUpdateSet = "rewardRateUpdateSet";
	public static final String llrSendLotteryRewardForLRD = "llrSendLotteryRewardForLRD";
	public static final String incentiveOrderForLRD = "incentiveOrderForLRD";
	public static final String xDaysSignInActivity = "xDaysSignInActivity";
	public static final String rltRewardsForLRD = "rltRewardsForLRD";
	public static final String takeActRewardForLRD = "takeActRewardForLRD";
	public static final String mallTradeForLRD = "mallTradeForLRD";
	public static final String ifcRewardsForLRD = "ifcRewardsForLRD";
	
	/**
	 * Output channels have no constant; without an explicit value, their binding names are the
	 * method names.
	 */
	@Output
	MessageChannel luckyRewardIncentive();
	
	@Output
	MessageChannel rewardRateUpdate();
	
	@Input
    SubscribableChannel rewardRateUpdateSet();
	
	@Input
	SubscribableChannel llrSendLotteryRewardForLRD();
	
	@Input
	SubscribableChannel incentiveOrderForLRD();
	
	@Output
	MessageChannel llrSendReward();
	
	@Input
	SubscribableChannel xDaysSignInActivity();
	
	@Input
	SubscribableChannel rltRewardsForLRD();
	
	@Input
	SubscribableChannel takeActRewardForLRD();
	
	@Input
	SubscribableChannel mallTradeForLRD();
	
	@Input
	SubscribableChannel ifcRewardsForLRD();
}
