/*
 * Declares the Spring Cloud Stream bindings: two inbound subscribable channels, one for recharge
 * events and one for VIP level updates, and one outbound channel for reward lists.
 */
package com.mimetia.h5g.chv.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface ChVipChannel {
    /**
     * Listeners refer to the binding by this string, so it must match the method name below.
     */
    String MALL_RECHARGE_FOR_ChVip = "mallRechargeForChVip";
    @Input
    SubscribableChannel mallRechargeForChVip();

    String TO_VIP_LEVEL ="toVipLevel";
    @Input
    SubscribableChannel toVipLevel();

    @Output
    MessageChannel luckDrawReward();

}
