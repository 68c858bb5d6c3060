/*
 * Declares the Spring Cloud Stream bindings for weapon renewal: two inbound subscribable channels
 * that WRNProcesser listens on and one outbound channel it sends renewal requests to.
 */
package com.mimetia.h5g.wrn.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface WRNChannels {
	String SYN_TEAM_MEMBER_INFO = "synTeamMemberInfo";
	@Input
	public SubscribableChannel synTeamMemberInfo();
	/**
	 * 消息接收通道名称
	 */
	String incentiveOrderForWRN = "incentiveOrderForWRN";

	/**
	 *接收订单通道执行
	 */
	@Input
	SubscribableChannel incentiveOrderForWRN();
	
	
	@Output
	MessageChannel weaponRenew();
}
