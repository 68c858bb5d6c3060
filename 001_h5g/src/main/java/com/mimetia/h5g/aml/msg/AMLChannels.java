/*
 * Spring Cloud Stream bindings for the sign-in feature: three outgoing channels for rewards,
 * doubled rewards and sign-in notices, plus one incoming channel for incentive orders.
 */
package com.mimetia.h5g.aml.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface AMLChannels {
	public static final String incentiveOrderForAml = "incentiveOrderForAml";

	@Output
	MessageChannel amlRewards();

	@Output
	MessageChannel amlDoubleRewards();

	@Input
	SubscribableChannel incentiveOrderForAml();
	
	@Output
	MessageChannel activeMemberLoginReward();
}
