/*
 * Declares the Spring Cloud Stream bindings for the limited lottery reward module. There are three
 * input channels, whose names are the string constants used by the listeners, and two output
 * channels for outgoing incentive and reward messages.
 */
package com.mimetia.h5g.llr.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface LLRChannels {

    String incentiveOrderForLLR = "incentiveOrderForLLR";

    String usePropForLLR = "usePropForLLR";

    String dailyFirstPurchase = "dailyFirstPurchase";

    @Input
    SubscribableChannel incentiveOrderForLLR();

    @Input
    SubscribableChannel usePropForLLR();

    @Input
    SubscribableChannel dailyFirstPurchase();

    @Output
    MessageChannel lotteryRewardIncentive();

    @Output
    MessageChannel llrSendLotteryReward();

}
