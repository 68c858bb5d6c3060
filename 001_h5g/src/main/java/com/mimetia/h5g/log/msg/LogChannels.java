/*
 * Declares the single output message channel that activity log records are published to.
 */
package com.mimetia.h5g.log.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface LogChannels {

    @Output
    MessageChannel logActivity();


}
