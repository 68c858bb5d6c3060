/*
 * Declares the Spring Cloud Stream bindings for recharge rewards. One input carries mall recharge
 * notices, and three outputs are used by RRTMsgProcesser for reward orders, claimable-count
 * changes and activity state updates.
 */
package com.mimetia.h5g.rrt.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.cloud.stream.annotation.Output;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.SubscribableChannel;

/**
 * 充值达标消息订阅和发布
 */
public interface RRTMsgChannels {
    
    String mallRechargeForRRT = "mallRechargeForRRT";
    
    /**
     * 商城充值通知<br>
     * 监听事件
     * 
     * @return
     */
    @Input
    SubscribableChannel mallRechargeForRRT();

    /**
     * 充值达标奖励领取<br>
     * 发布事件
     * 
     * @return
     */
    @Output
    MessageChannel rrtRewards();

    /**
     * 充值达标领取奖励次数变化<br>
     * 发布事件
     * 
     * @return
     */
    @Output
    MessageChannel rrtToTakeRewardCountChange();

    /**
     * 更新内存中的活动状态<br>
     * 发布事件
     * 
     * @return
     */
    @Output
    MessageChannel updateActState();
    
}
