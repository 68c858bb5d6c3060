/*
 * Declares the Spring Cloud Stream channels of the bargain feature: four outputs for trade
 * records, rewards and two kinds of ticket incentive request, and one input for completed
 * incentive orders.
 */
package com.mimetia.h5g.bargain.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * 砍价消息
 */
public interface BargainChannels {

    /**
     * Names the input channel for the listener annotation, and equals the name of the input
     * channel method.
     */
    String incentiveOrderBar = "incentiveOrderBar";

    /**
     * 砍价交易记录
     *
     * @return
     */
    @Output
    public abstract MessageChannel bargainTrade();

    /**
     * 发奖
     *
     * @return
     */
    @Output
    public abstract MessageChannel bargainReward();

    @Output
    public abstract MessageChannel ticketConditionIncentive();

    @Output
    public abstract MessageChannel ticketBargainIncentive();

    /**
     * 激励完成
     *
     * @return
     */
    @Input
    public abstract SubscribableChannel incentiveOrderBar();
}
