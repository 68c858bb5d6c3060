/*
 * Declares the Spring Cloud Stream bindings: one inbound channel for mall recharge messages and
 * one outbound channel for reward orders.
 */
package com.mimetia.h5g.bgw.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface MsgChannels {

	/**
	 * Binding name that the stream listener annotation refers to, which needs a compile-time
	 * constant.
	 */
	String mallRecharge = "mallRecharge";

	@Input
	SubscribableChannel mallRecharge();

	@Output
	MessageChannel bgwRewards();
}
