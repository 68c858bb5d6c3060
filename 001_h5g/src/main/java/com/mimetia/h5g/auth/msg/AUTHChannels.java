/*
 * Declares the output channel memberOps, which Spring Cloud Stream binds under the method's name.
 */
package com.mimetia.h5g.auth.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface AUTHChannels {
  @Output
  MessageChannel memberOps();
}
