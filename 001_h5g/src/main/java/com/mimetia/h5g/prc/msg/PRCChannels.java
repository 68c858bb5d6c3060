/*
 * Declares the named Spring Cloud Stream input channel on which register and login events arrive.
 */
package com.mimetia.h5g.prc.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface PRCChannels {
	String registerAndLoginInputForPRC = "registerAndLoginInputForPRC";

	@Input
	SubscribableChannel registerAndLoginInputForPRC();
}
