package com.mimetia.h5g.ladder.configure.kafka.spring.annotation;

import com.mimetia.h5g.auth.ChannelConstant;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking the message text as a listener of the topics on the Kafka of the given
 * channels. ALL and ALL_WITHOUT_LADDER stand for every enabled channel (without LADDER); channels
 * that share a consumer group get one listener for the group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface ChannelKafkaListener {

    ChannelConstant[] channels();

    String[] topics();
}
