/*
 * Declares the Spring Cloud Stream bindings of the condition module: five inbound channels that
 * ConditionProcessor listens to and four outbound ones. The string constants repeat the input
 * method names so @StreamListener can refer to each binding by name. An @Input without a value is
 * bound under its method name, so a rename must change both.
 */
package com.mimetia.h5g.condition.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * 统计
 */
public interface ConditionChannels {

    /** 货币消耗记录  */
    String costRecord = "costRecord";
    /** 统计道具升级  */
    String itemConditionTask = "itemConditionTask";
    /** 统计道具使用,升级,出售  */
    String logItemChangeForCondition = "logItemChangeForCondition";
    /** 统计激励广告  */
    String incentiveOrderForCD = "incentiveOrderForCD";
    /** 金币充值  */
    String mallRechargeForCD = "mallRechargeForCD";

    @Input
    SubscribableChannel costRecord();
    @Input
    SubscribableChannel itemConditionTask();
    @Input
    SubscribableChannel logItemChangeForCondition();
    @Input
    SubscribableChannel incentiveOrderForCD();
    @Input
    SubscribableChannel mallRechargeForCD();


    @Output
    public MessageChannel ticketConditionIncentive();

    @Output
    public MessageChannel bargainTrade();

    @Output
    public MessageChannel bargainReward();

    @Output
    public MessageChannel luckDrawReward();
}
