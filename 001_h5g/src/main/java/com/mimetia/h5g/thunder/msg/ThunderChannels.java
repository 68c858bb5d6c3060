/*
 * Declares the three Spring Cloud Stream output channels that ThunderProcessor publishes reward,
 * trade and fusion messages on.
 */
package com.mimetia.h5g.thunder.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface ThunderChannels {
	
	@Output
    MessageChannel luckDrawReward();
	
	@Output
    MessageChannel bargainTrade();
	
	@Output
    MessageChannel fusion();
}
