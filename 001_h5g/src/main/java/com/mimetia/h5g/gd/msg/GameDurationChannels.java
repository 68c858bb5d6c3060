/*
 * Declares the three Spring Cloud Stream input channels that GameDurationProcessor subscribes to;
 * each constant equals its method name, which @Input uses as the binding name when no value is
 * given.
 */
package com.mimetia.h5g.gd.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface GameDurationChannels {

    //用户在线状态
    String registerAndLoginInputForGD = "registerAndLoginInputForGD";
    String memberStatusForGD = "memberStatusForGD";
    String memberHeartbeatForGD = "memberHeartbeatForGD";

    @Input
    SubscribableChannel registerAndLoginInputForGD();

    @Input
    SubscribableChannel memberStatusForGD();

    @Input
    SubscribableChannel memberHeartbeatForGD();

}
