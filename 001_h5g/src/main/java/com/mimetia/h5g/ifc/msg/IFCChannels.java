/*
 * Declares the message bindings for invite rewards: one outbound reward channel and two inbound
 * invite event channels.
 */
package com.mimetia.h5g.ifc.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface IFCChannels {

	String memberInvite = "memberInvite";
	String invitedMemberUpdate = "invitedMemberUpdate";

	@Output
	public MessageChannel ifcRewards();

	@Input
	public SubscribableChannel memberInvite();
	@Input
	public SubscribableChannel invitedMemberUpdate();

}
