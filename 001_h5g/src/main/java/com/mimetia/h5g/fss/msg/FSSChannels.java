/*
 * Declares the Spring Cloud Stream bindings for this service: eight inbound subscribable channels
 * and six outbound message channels. Each @Input or @Output method defines a binding named after
 * the method. The String constants hold the input names as compile-time constants, which
 * annotation attributes require.
 */
package com.mimetia.h5g.fss.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface FSSChannels {
    String registerAndLoginInputForFSS = "registerAndLoginInputForFSS";
    String mallAmounts = "mallAmounts";
    String mallAmount = "mallAmount";
    String mbrsDailyLoginCounter = "mbrsDailyLoginCounter";
    String ppbRoomForFSS = "ppbRoomForFSS";
    String incentiveOrderForFSS = "incentiveOrderForFSS";

    String cstRewards = "cstRewards";
    String cstRewordForFSS = "cstRewordForFSS";

    @Input
    SubscribableChannel registerAndLoginInputForFSS();

    @Input
    SubscribableChannel mallAmounts();

    @Input
    SubscribableChannel mallAmount();

    @Input
    SubscribableChannel mbrsDailyLoginCounter();

    @Input
    SubscribableChannel ppbRoomForFSS();

    @Input
    SubscribableChannel incentiveOrderForFSS();

    @Input
    SubscribableChannel cstRewordForFSS();

    @Input
    SubscribableChannel cstRewards();


    /**
     * The output bindings have no name constants; each destination defaults to its method name
     * unless configuration overrides it.
     */
    @Output
    MessageChannel fssBuyLevels();

    @Output
    MessageChannel fssRewards();

    @Output
    MessageChannel fssOpenVip();

    @Output
    MessageChannel fssIncentive();

    @Output
    MessageChannel updateFSSTasks();

    @Output
    MessageChannel fssMemberSeasons();


}
