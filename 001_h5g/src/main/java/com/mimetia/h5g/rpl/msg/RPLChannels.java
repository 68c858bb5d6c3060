/*
 * Declares the stream bindings for this module: three inbound subscribable channels, whose names
 * are also string constants so listeners can reference them, and four outbound channels that
 * payloads are sent through.
 */
package com.mimetia.h5g.rpl.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface RPLChannels {

    String incentiveOrderForRPL = "incentiveOrderForRPL";
    String newItems = "newItems";
    String existsPropsForRPL = "existsPropsForRPL";

    @Input
    SubscribableChannel incentiveOrderForRPL();

    @Input
    SubscribableChannel newItems();

    @Input
    SubscribableChannel existsPropsForRPL();

    @Output
    MessageChannel rplIncentive();

    @Output
    MessageChannel rplRewards();

    @Output
    MessageChannel itemComposeRewards();

    @Output
    MessageChannel itemComposeConsumable();
}
