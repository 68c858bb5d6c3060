/*
 * Declares the Spring Cloud Stream bindings for first-win events: five subscribable inputs
 * consumed by the @StreamListener methods of HFWMsgProcesser, and two outputs it publishes to. The
 * string constants serve as both the binding names and the listener targets, so renaming a
 * constant changes the destination.
 */
package com.mimetia.h5g.hfw.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface HFWChannels {

    String newItemsForHFW = "newItemsForHFW";
    String mainLevelsRoomForHFW = "mainLevelsRoomForHFW";
    String participateFirstWin = "participateFirstWin";
    String registerAndLoginInputForHFW = "registerAndLoginInputForHFW";
    String bountyRewardForHFW = "bountyRewardForHFW";

    @Input(newItemsForHFW)
    SubscribableChannel newItemsForHFW();

    @Input(mainLevelsRoomForHFW)
    SubscribableChannel mainLevelsRoomForHFW();

    @Input(participateFirstWin)
    SubscribableChannel participateFirstWin();

    @Input(registerAndLoginInputForHFW)
    SubscribableChannel registerAndLoginInputForHFW();

    @Input(bountyRewardForHFW)
    SubscribableChannel bountyRewardForHFW();


    @Output
    MessageChannel firstWinOpportunity();

    @Output
    MessageChannel memberFirstWinState();
}
