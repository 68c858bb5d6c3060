/*
 * Declares the Spring Cloud Stream bindings: two subscribable inputs that BTMsgProcesser listens
 * on and two outputs it publishes to.
 */
package com.mimetia.h5g.bt.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface BTChannels {

    String registerAndLoginInputForBT = "registerAndLoginInputForBT";
    String ppbRoomForBT = "ppbRoomForBT";

    @Input
    SubscribableChannel registerAndLoginInputForBT();

    @Input
    SubscribableChannel ppbRoomForBT();

    @Output
    MessageChannel battleTask();

    @Output
    MessageChannel battleTaskReward();

}
