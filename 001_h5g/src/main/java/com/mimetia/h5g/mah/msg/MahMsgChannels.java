/*
 * Declares the Spring Cloud Stream bindings for hints: seven inbound subscribable channels and one
 * outbound memberStateUpdated channel. Each String constant equals the name of its @Input method,
 * and the method name is the default binding name. This lets MahMsgProcesser pass the constants to
 * @StreamListener.
 */
package com.mimetia.h5g.mah.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface MahMsgChannels {
	/**
	 * Interface fields are implicitly public static final; renaming a constant or its method
	 * without the other breaks the listener binding.
	 */
	final String memberAdVipForMAH = "memberAdVipForMAH";
	final String activeMemberLoginRewardForMAH = "activeMemberLoginRewardForMAH";
	final String updateFSSTasksForMAH = "updateFSSTasksForMAH";
	final String fssMemberSeasonsForMAH = "fssMemberSeasonsForMAH";
	final String mailUnreadForMAH = "mailUnreadForMAH";
	final String monthlyCardForMAH = "monthlyCardForMAH";
	final String friendshipForMAH = "friendshipForMAH";

	@Input
	SubscribableChannel memberAdVipForMAH();
	
	@Input
	SubscribableChannel activeMemberLoginRewardForMAH();
	
	@Input
	SubscribableChannel mailUnreadForMAH();
	
	@Input
	SubscribableChannel updateFSSTasksForMAH();
	@Input
	SubscribableChannel fssMemberSeasonsForMAH();
	
	@Input
	SubscribableChannel monthlyCardForMAH();
	
	@Input
	SubscribableChannel friendshipForMAH();
	
	@Output
	MessageChannel memberStateUpdated();
}
