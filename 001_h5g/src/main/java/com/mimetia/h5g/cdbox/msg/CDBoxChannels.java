/*
 * Declares the message channels this module binds for CD box rewards, ticket incentives and item
 * consumption. It also declares the two inbound channels whose names listeners refer to.
 */
package com.mimetia.h5g.cdbox.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * Define the CDBox input and output channels
 */
public interface CDBoxChannels {
    String incentiveOrderCDBox = "incentiveOrderCDBox";
    String newItemsForCdBox = "newItemsForCdBox";
    
    @Output
    MessageChannel cdBoxReward();
    
    @Output
    MessageChannel ticketCDBoxIncentive();
    
    @Output
    MessageChannel itemComposeConsumable();
    
    @Input
    SubscribableChannel incentiveOrderCDBox();
    
    @Input
    SubscribableChannel newItemsForCdBox();
}
