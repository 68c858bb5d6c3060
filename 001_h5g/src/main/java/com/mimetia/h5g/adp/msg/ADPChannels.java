/*
 * Declares the Spring Cloud Stream bindings for the airdrop flow: one input that receives
 * incentive orders, and two outputs, one for incentive requests and one for reward notices.
 */
package com.mimetia.h5g.adp.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * 空投活动HD定义的消息
 */
public interface ADPChannels {
    /**
     * The listener annotation in ADPProcesser reuses this constant, so the input binding name and
     * the listener target cannot drift apart.
     */
    String incentiveOrderForADP = "incentiveOrderForADP";
    
    @Input(incentiveOrderForADP)
    SubscribableChannel incentiveOrderForADP();
    
    @Output
    MessageChannel airdropIncentive();
    
    @Output
    MessageChannel adpRewards();
}
