package com.mimetia.h5g.returner.msg;

import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;

/**
 * 领取器发出的消息渠道
 */
public interface ReturnerChannels {

  /**
   * 宝箱奖励发放
   */
  @Output
  MessageChannel cdBoxReward();
  /**
   * 砍价交易
   */
  @Output
  MessageChannel bargainTrade();
  /**
   * 商城直接下单
   */
  @Output
  MessageChannel createMallDirectOrder();
}
