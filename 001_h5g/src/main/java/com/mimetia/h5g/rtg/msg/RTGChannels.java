/*
 * Declares the Spring Cloud Stream bindings used by RTGMsgProcesser. There are six subscribable
 * input channels, each with a matching name constant that @StreamListener uses, and two output
 * channels for outgoing messages.
 */
package com.mimetia.h5g.rtg.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface RTGChannels {
	// 通道名称
	// 注册登录事件
	public static final String registerAndLoginInputForRTG = "registerAndLoginInputForRTG";
	public static final String weaponWorkshopForRtg = "weaponWorkshopForRtg";
	public static final String memberDayOnlineStat = "memberDayOnlineStat";
	public static final String ppbRoom = "ppbRoom";
	public static final String takeTaskReward = "takeTaskReward";
	public static final String incentiveOrderForRTG = "incentiveOrderForRTG";
	
	// 输入通道
	@Input
	SubscribableChannel registerAndLoginInputForRTG();
	
	@Input
	SubscribableChannel weaponWorkshopForRtg();
	
	@Input
	SubscribableChannel memberDayOnlineStat();
	
	@Input
	SubscribableChannel ppbRoom();
	
	@Input
	SubscribableChannel takeTaskReward();
	
	@Input
	SubscribableChannel incentiveOrderForRTG();
	
	// 输出通道
	@Output
	MessageChannel rtgRewards();
	
	@Output
	MessageChannel rtgIncentive();

}
