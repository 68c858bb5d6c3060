/*
 * Declares the Spring Cloud Stream bindings: inbound mallShelf and synEquipNumber channels, whose
 * name constants the listeners reuse, and the outbound seaReward channel.
 */
package com.mimetia.h5g.sea.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface SeriesChannels {

	String MALL_SHELF = "mallShelf";
	@Input
	SubscribableChannel mallShelf();

	String SYN_EQUIP_NUMBER = "synEquipNumber";
	@Input
	SubscribableChannel synEquipNumber();

	@Output
	MessageChannel seaReward();

}
