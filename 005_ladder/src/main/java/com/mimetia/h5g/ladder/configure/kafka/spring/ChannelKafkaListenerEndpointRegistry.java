package com.mimetia.h5g.ladder.configure.kafka.spring;

import org.springframework.kafka.config.KafkaListenerEndpointRegistry;

/**
 * Owns and starts the listener containers of every channel.
 */
public class ChannelKafkaListenerEndpointRegistry extends KafkaListenerEndpointRegistry {
}
