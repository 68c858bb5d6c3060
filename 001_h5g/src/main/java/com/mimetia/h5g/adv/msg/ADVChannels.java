/*
 * Declares the Spring Cloud Stream bindings for the ad module. Two subscribable inputs receive
 * incentive orders and register/login events, and three outputs push ad-VIP state, level-reward
 * claims and buff grants to other modules.
 */
package com.mimetia.h5g.adv.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface ADVChannels {
	/** 广告完成订单监听器 */
	public static final String incentiveOrderForADV = "incentiveOrderForADV";
	/** 用户登录监听器 */
	public static final String registerAndLoginInputForADV = "registerAndLoginInputForADV";
	
	@Input(incentiveOrderForADV)
	public SubscribableChannel incentiveOrderForADV();	
	
	@Input(registerAndLoginInputForADV)
	public SubscribableChannel registerAndLoginInputForADV();
	
	/** 输出给会员-具体广告vip会员信息刷新 */
	@Output
	public MessageChannel memberAdVip();
	
	/** 输出给运营奖励模块领取广告vip奖励 */
	@Output
	public MessageChannel takeAdVipLevelReward();
	
	
	/** 输出给buff模块-获取buff */
	@Output
	public MessageChannel gainBuff();
}
