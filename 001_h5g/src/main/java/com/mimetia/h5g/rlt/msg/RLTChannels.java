/*
 * Spring Cloud Stream bindings for the roulette: two inputs for incentive orders and gain buffs,
 * and two outputs for ticket opportunities and rewards.
 */
package com.mimetia.h5g.rlt.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

public interface RLTChannels {
	
	public static final String incentiveOrderForRLT = "incentiveOrderForRLT";
	public static final String gainBuffForRLT = "gainBuffForRLT";

	/**
     * 轮盘接受积分订单.
     *
     * @return
     */
    @Input
    SubscribableChannel incentiveOrderForRLT();
    
    /**
     * 轮盘接受增益BUFF.
     *
     * @return
     */
    @Input
    SubscribableChannel gainBuffForRLT();
    
    /**
     * 轮盘给积分系统投递轮盘入场券机会.
     *
     * @return
     */
    @Output
    MessageChannel ticketIncentive();
    
    /**
     * 轮盘给王牌奖励系统投递奖励.
     *
     * @return
     */
    @Output
    MessageChannel rltRewards();
}
