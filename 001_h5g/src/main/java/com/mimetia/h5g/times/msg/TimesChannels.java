/*
 * Declares the one inbound Spring Cloud Stream channel, named setClock, through which clock-shift
 * messages arrive.
 */
package com.mimetia.h5g.times.msg;

import org.springframework.cloud.stream.annotation.Input;
import org.springframework.messaging.SubscribableChannel;

public interface TimesChannels {
    
    public static String setClock = "setClock";
    
    /**
     * 调整时间
     */
    @Input(setClock)
    public SubscribableChannel setClock();
    
}
