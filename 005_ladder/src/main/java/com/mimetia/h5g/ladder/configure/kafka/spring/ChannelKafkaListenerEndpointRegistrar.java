package com.mimetia.h5g.ladder.configure.kafka.spring;

import org.springframework.kafka.config.KafkaListenerEndpointRegistrar;

/**
 * Collects the listener endpoints of one channel and builds their containers with that
 * channel's factory.
 */
public class ChannelKafkaListenerEndpointRegistrar extends KafkaListenerEndpointRegistrar {

    public ChannelKafkaListenerEndpointRegistrar(ConcurrentChannelKafkaListenerContainerFactory<?, ?> containerFactory) {
        setContainerFactory(containerFactory);
    }
}
