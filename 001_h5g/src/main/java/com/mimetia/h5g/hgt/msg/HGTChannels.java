/*
 * Declares the Spring Cloud Stream bindings for this module. There are three subscribable inputs,
 * for login events, main-level battle results and bounty status, and three outputs, for task,
 * reward and mail messages.
 */
package com.mimetia.h5g.hgt.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface HGTChannels {

	public static final String registerAndLoginInputForHGT = "registerAndLoginInputForHGT";

	public static final String mainLevelsTask = "mainLevelsTask";

	public static final String bountyStatus = "bountyStatus";

	@Input
	public SubscribableChannel registerAndLoginInputForHGT();

	@Input
	public SubscribableChannel mainLevelsTask();

	@Input
	public SubscribableChannel bountyStatus();

	@Output
	public MessageChannel hgTask();

	@Output
	public MessageChannel hgtReward();

	@Output
	public MessageChannel hgtMail();

}
