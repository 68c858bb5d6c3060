/*
 * Declares the theme-shop message bindings: three outbound channels for draw rewards, item trades
 * and count updates, and two inbound channels for count lookups and count updates.
 */
package com.mimetia.h5g.ts.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface ThemeshopChannels {


    /**
     * These constants name the inbound bindings the listeners subscribe to, while each outbound
     * channel takes its name from its method.
     */
    public static String toFindThemeshopCount = "toFindThemeshopCount";
    public static String updateThemeshopDaoForTS = "updateThemeshopDaoForTS";

    /**
     * 道具罐的获奖奖励
     */
    @Output()
    public MessageChannel luckDrawReward();

    /**
     *道具交易，扣除钻石
     */
    @Output()
    public MessageChannel bargainTrade();

    /**
     *商店次數
     */
    @Output()
    public MessageChannel updateThemeshopDao();

    /**
     *商店次數
     */
    @Input(toFindThemeshopCount)
    public SubscribableChannel toFindThemeshopCount();

    /**
     *商店次數
     */
    @Input(updateThemeshopDaoForTS)
    public SubscribableChannel updateThemeshopDaoForTS();

}
