/*
 * Declares the single Spring Cloud Stream output channel that carries treasure-box reward
 * messages.
 */
package com.mimetia.h5g.smtb.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SummerMechaTreasureBoxChannels {
	
	@Output
	MessageChannel smtbReward();
	
}
