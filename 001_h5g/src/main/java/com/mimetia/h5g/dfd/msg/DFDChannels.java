/*
 * Declares three outbound stream channels that DFDProcessor binds and sends its messages through.
 */
package com.mimetia.h5g.dfd.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface DFDChannels {
    /**
     * 广告部分奖励发放
     */
    @Output
    MessageChannel ticketADIncentive();

    @Output
    MessageChannel luckDrawReward();

    @Output
    MessageChannel bargainTrade();
}
