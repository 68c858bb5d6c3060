/*
 * Callback contract for code that sends messages through a supplied KafkaTemplate.
 */
package com.mimetia.h5g.ladder.configure;

import org.springframework.kafka.core.KafkaTemplate;

/**
 * 消息发送
 */
public interface MessageSendRunnable {

    void send(KafkaTemplate<Object, Object> kafkaTemplate) ;

}
