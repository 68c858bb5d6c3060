/*
 * Spring Cloud Stream bindings for monthly cards: two inputs consumed by listeners and two outputs
 * for reward and hint messages.
 */
package com.mimetia.h5g.mc.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * Spring Cloud Stream 消息通道, 用于消息接口
 */
public interface MonthlyCardChannels {

    /**
     * Each constant equals its input method's name, so StreamListener annotations can refer to the
     * binding by constant.
     */
    String REGISTER_AND_LOGIN_INPUT_FOR_MC = "registerAndLoginInputForMC";

    String MALL_DIRECT_AMOUNT_FOR_MC = "mallDirectAmountForMC";

    @Input
    SubscribableChannel registerAndLoginInputForMC();

    @Input
    SubscribableChannel mallDirectAmountForMC();

    @Output
    MessageChannel monthlyCardReward();

    @Output
    MessageChannel monthlyCardHint();

}
