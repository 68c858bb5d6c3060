package com.mimetia.h5g.ms.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * Mystery Shop msg channels
 */
public interface MysteryShopChannels {

    /**
     * input channel name -- incentiveOrderForMS
     */
    String incentiveOrderForMS = "incentiveOrderForMS";

    /**
     * 门票(积分)抵扣 msExchange
     * output
     * @return chanel
     */
    @Output
    MessageChannel msExchange();

    /**
     * 购买商品 msTrade
     * output
     * @return chanel
     */
    @Output
    MessageChannel msTrade();

    /**
     * 赠送奖励 msReward
     * output
     * @return chanel
     */
    @Output
    MessageChannel msReward();

    /**
     * ms激励
     * output
     * @return chanel
     */
    @Output
    MessageChannel msIncentive();

    /**
     * input -- incentiveOrderForMS
     * @return channel
     * */
    @Input
    SubscribableChannel incentiveOrderForMS();
}
