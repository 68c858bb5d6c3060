/*
 * Declares the Spring Cloud Stream bindings for the luck-draw module: output channels for draw
 * rewards, fusion, trades and broadcasts, and input channels that listeners subscribe to by name.
 */
package com.mimetia.h5g.ld.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface LdChannels {
	public static final String fusionMaterial = "fusionMaterial";
	public static final String SYN_EQUIP_NUMBER_LD = "synEquipNumberLd";
	public static final String newItemsForLd = "newItemsForLd";
	public static final String broadcast = "broadcast";
	
	@Output
	MessageChannel luckDrawReward();

	@Output
	MessageChannel fusion();

	@Input
	SubscribableChannel fusionMaterial();

	@Input
	SubscribableChannel synEquipNumberLd();

	@Input
	SubscribableChannel newItemsForLd();

	@Output
	MessageChannel bargainTrade();

	@Output
	MessageChannel sendBroadcast();

	@Input
	SubscribableChannel broadcast();

}
