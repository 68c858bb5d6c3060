/*
 * Declares the message channels that Spring Cloud Stream binds for the npp module: output channels
 * that the processor sends events on, and input channels that it listens to.
 */
package com.mimetia.h5g.npp.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface NppChannels {
	/**
	 * These constants hold the exact names of the input methods below, so listeners can refer to a
	 * channel by constant rather than by literal.
	 */
	public static final String mallDirectAmountForNpp = "mallDirectAmountForNpp";
	public static final String newbieEquipTask = "newbieEquipTask";
	public static final String mallDirectOrderResult = "mallDirectOrderResult";
	@Output
	MessageChannel newbiePack();
	

	@Output
	MessageChannel bargainTrade();
	

	@Output
	MessageChannel luckDrawReward();
	

	@Output
	MessageChannel ticketNewbieIncentive();
	
	@Input
	SubscribableChannel mallDirectAmountForNpp();
	
	@Input
	SubscribableChannel newbieEquipTask();
	
	@Input
	SubscribableChannel mallDirectOrderResult();
	
	
	@Output
	MessageChannel createMallDirectOrder();
	
	
	@Output
	MessageChannel actionHints();


	@Output
	MessageChannel memberStateUpdated();
	
}
