/*
 * Declares the Spring Cloud Stream bindings for the ad-ticket module: two inbound subscribable
 * channels, for recharge events and new-item events, and three outbound channels that ADTProcesser
 * publishes to.
 */
package com.mimetia.h5g.adt.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface ADTChannels {

	
	/**
	 * Each constant doubles as its binding name, so the StreamListener annotations in ADTProcesser
	 * refer to it rather than repeating the string.
	 */
	public static final String mallRechargeForAdt = "mallRechargeForAdt";
	@Input(value=mallRechargeForAdt)
	SubscribableChannel mallRechargeForAdt();
	
	public static final String newItemsForADT = "newItemsForADT";
	@Input(value=newItemsForADT)
	SubscribableChannel newItemsForADT();
	
	
	/**
	 * Output binding names are literal strings and must match the configured destinations exactly,
	 * spelling included.
	 */
	@Output("compleateIncentiveOrderByADT")
    MessageChannel compleateIncentiveOrderByADT();
	
	@Output("newItemsOut")
    MessageChannel newItemsOut();
	
	/**
	 * 购买广告券
	 */
	@Output("boughtGoldADTickets")
	MessageChannel boughtGoldADTickets();
	
}
