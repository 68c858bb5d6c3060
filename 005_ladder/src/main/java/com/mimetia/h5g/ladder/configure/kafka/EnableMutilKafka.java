/*
 * Marker annotation that imports MutilKafkaConfiguration when placed on a type, turning on the
 * per-channel Kafka setup; runtime retention lets Spring read it from configuration classes.
 */
package com.mimetia.h5g.ladder.configure.kafka;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import(MutilKafkaConfiguration.class)
@Configuration
public @interface EnableMutilKafka {
}
