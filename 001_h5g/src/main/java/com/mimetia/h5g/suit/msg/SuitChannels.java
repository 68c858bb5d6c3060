/*
 * Declares the one output channel, luckDrawReward, on which suit and task rewards are published.
 */
package com.mimetia.h5g.suit.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SuitChannels {

    @Output
    MessageChannel luckDrawReward();
    
}
