/*
 * Spring Cloud Stream bindings: adlReward publishes outgoing reward messages and
 * mallRechargeForAdl receives recharge events, and the constant lets listeners reference that
 * input by name.
 */
package com.mimetia.h5g.adl.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface ADLChannels {
    public static final String mallRechargeForAdl = "mallRechargeForAdl";
    @Output
    MessageChannel adlReward();

    @Input
    SubscribableChannel mallRechargeForAdl();

}
