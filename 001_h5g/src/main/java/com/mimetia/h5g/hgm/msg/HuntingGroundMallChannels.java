/*
 * Spring Cloud Stream binding interface for the shop service, with three input channels and four
 * output channels. The string constants hold the input names so that listeners can refer to them,
 * while the outputs are named by literals. Binding it with EnableBinding yields the channel beans
 * that the message processor injects and sends on.
 */
package com.mimetia.h5g.hgm.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface HuntingGroundMallChannels {

	String incentiveOrderForHGM = "incentiveOrderForHGM";

	String registerAndLoginInputForHGM = "registerAndLoginInputForHGM";

	String syncScore = "syncScore";

	@Input(HuntingGroundMallChannels.incentiveOrderForHGM)
	SubscribableChannel incentiveOrderForHGM();
	
	@Input(HuntingGroundMallChannels.registerAndLoginInputForHGM)
	SubscribableChannel registerAndLoginInputForHGM();
	
	@Output("hgmIncentiveReward")
	MessageChannel hgmIncentiveReward();

	@Output("hgmTrade")
	MessageChannel hgmTrade();

	@Output("hgmReward")
	MessageChannel hgmReward();

	@Output("hgmExchange")
	MessageChannel hgmExchange();

	@Input(HuntingGroundMallChannels.syncScore)
	SubscribableChannel syncScore();
}
