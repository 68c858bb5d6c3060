/*
 * Output bindings for workshop notifications; each unnamed @Output binds under its method name,
 * and WWNotifyMsgProcesser publishes on them.
 */
package com.mimetia.h5g.ww.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface WWNotifyChannels {
	@Output
	MessageChannel weaponWorkshop();
	
	@Output
	MessageChannel freeWeaponOpportunity();
	
	@Output
	MessageChannel wwRewards();
	
	@Output
	MessageChannel speedupInterest();
	
}
