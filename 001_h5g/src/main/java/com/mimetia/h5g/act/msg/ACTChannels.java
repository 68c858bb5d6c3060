/*
 * Declares the Spring Cloud Stream bindings used by the activity module: four output channels for
 * rewards, oneshot-action notices, lucky-draw items and trades, and two input channels. The inputs
 * take their binding names from the string constants, which listeners reuse.
 */
package com.mimetia.h5g.act.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * ACT发送与接收消息队列接口
 */
public interface ACTChannels {
	
	/**
	 * Binding names for the two inputs, kept as constants so that listener annotations can refer
	 * to the same strings.
	 */
	String memberDayOnlineStat = "memberDayOnlineStat";
	String ppbRoomForACT       = "ppbRoomForACT";
	
	/**
	* 将玩家的奖励数据发给PH
	*/
	@Output
	MessageChannel actRewards();
	
	/**
	 * oneshot数据更新通知
	 */
	@Output
	MessageChannel oneshotAction();
	
	/**
	 * 抽奖后发送道具 用于GSI的道具到账
	 */
	@Output
	MessageChannel luckDrawReward();

	/**
	 * 交易接口
	 */
	@Output
	MessageChannel bargainTrade();
	
	@Input
	SubscribableChannel memberDayOnlineStat();

	@Input
	SubscribableChannel ppbRoomForACT();

}
