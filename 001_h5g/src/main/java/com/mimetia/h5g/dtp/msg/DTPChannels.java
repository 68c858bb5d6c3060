/*
 * Declares the one Spring Cloud Stream output channel that DTPProcesser uses to publish reward
 * messages.
 */
package com.mimetia.h5g.dtp.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface DTPChannels {

    @Output
    MessageChannel dtpRewards();
}
