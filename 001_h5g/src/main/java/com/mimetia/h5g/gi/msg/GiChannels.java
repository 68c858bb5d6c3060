/*
 * Spring Cloud Stream bindings: two outgoing channels for trade and reward messages, and two
 * incoming ones whose constant names the listeners in GiProcessor reference.
 */
package com.mimetia.h5g.gi.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface GiChannels {
    String COST_RECORD_FOR_GI = "costRecordForGi";
    String MALL_RECHARGE_FOR_GI = "mallRechargeForGi";

    @Output
    MessageChannel bargainTrade();

    @Output
    MessageChannel luckDrawReward();

    @Input
    SubscribableChannel costRecordForGi();

    @Input
    SubscribableChannel mallRechargeForGi();
}
