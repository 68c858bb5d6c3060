/*
 * Adds to Spring Kafka's concurrent container factory the channel it serves and an initial
 * concurrency, which the configurer overrides only when spring.kafka.listener.concurrency is set.
 */
package com.mimetia.h5g.ladder.configure.kafka.spring;

import com.mimetia.h5g.auth.ChannelConstant;

import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;

/**
 * Listener container factory of one channel's Kafka.
 */
public class ConcurrentChannelKafkaListenerContainerFactory<K, V> extends ConcurrentKafkaListenerContainerFactory<K, V> {

    private final ChannelConstant channel;

    public ConcurrentChannelKafkaListenerContainerFactory(int concurrency, ChannelConstant channel) {
        this.channel = channel;
        setConcurrency(concurrency);
    }

    public ChannelConstant getChannel() {
        return channel;
    }
}
