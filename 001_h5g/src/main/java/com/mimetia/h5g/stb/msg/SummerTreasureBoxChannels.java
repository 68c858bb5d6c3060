/*
 * Declares two Spring Cloud Stream output channels, one for reward messages and one for
 * ad-incentive messages.
 */
package com.mimetia.h5g.stb.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SummerTreasureBoxChannels {
    @Output
    MessageChannel stbReward();
    @Output
    MessageChannel stbIncentive();
}
