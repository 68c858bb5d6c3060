/*
 * Declares the Spring Cloud Stream bindings for swaps: three output channels for outgoing messages
 * and one input, whose name constant lets a listener subscribe by name.
 */
package com.mimetia.h5g.swap.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface SwapChannels {

    static final String logItemChangeForSwap = "logItemChangeForSwap";

    @Output
    MessageChannel itemComposeRewards();

    @Output
    MessageChannel itemComposeConsumable();

    @Output
    MessageChannel cdBoxReward();

    @Input
    SubscribableChannel logItemChangeForSwap();
}
