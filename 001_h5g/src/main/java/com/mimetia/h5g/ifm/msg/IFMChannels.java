/*
 * Spring Cloud Stream binding with one output channel for reward messages and two input channels
 * for invite and invited-member-update events, whose names the string constants give to the stream
 * listeners.
 */
package com.mimetia.h5g.ifm.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface IFMChannels {
	final static String memberInviteForIFM = "memberInviteForIFM";
	final static String invitedMemberUpdateForIFM = "invitedMemberUpdateForIFM";

	@Output
	public MessageChannel ifmRewards();

	@Input
	public SubscribableChannel memberInviteForIFM();

	@Input
	public SubscribableChannel invitedMemberUpdateForIFM();
}
