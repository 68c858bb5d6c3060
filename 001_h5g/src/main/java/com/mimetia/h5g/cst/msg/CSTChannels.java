/*
 * Spring Cloud Stream bindings for casting: one inbound channel for newly gained items and two
 * outbound channels for casting rewards and chip exchanges.
 */
package com.mimetia.h5g.cst.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface CSTChannels {
	static final String newItemsForCST = "newItemsForCST";
	
	@Input
	SubscribableChannel newItemsForCST();
	
	@Output
	MessageChannel cstRewards();
	
	@Output
	MessageChannel cstExchange();
}
