/*
 * Declares the bargainTrade and cdBoxReward output channels that SafeBoxProcessor sends to.
 */
package com.mimetia.h5g.safeBox.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

public interface SafeBoxChannels {
  @Output
  MessageChannel bargainTrade();
  @Output
  MessageChannel cdBoxReward();

}
