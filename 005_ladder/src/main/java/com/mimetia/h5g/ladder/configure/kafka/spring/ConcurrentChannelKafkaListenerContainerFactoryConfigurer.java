/*
 * Copies Spring Boot's listener properties and the optional reply template and transaction manager
 * onto one channel's container factory. The setters are called first and then configure once per
 * factory. kafkaProperties must be set before configure, since it is read without a null check. A
 * null replyTemplate or transactionManager is simply skipped.
 */
package com.mimetia.h5g.ladder.configure.kafka.spring;

import java.time.Duration;

import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.PropertyMapper;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.transaction.KafkaAwareTransactionManager;

/**
 * Applies a channel's spring.kafka.listener settings to its container factory, as Spring Boot
 * does for its single factory.
 */
public class ConcurrentChannelKafkaListenerContainerFactoryConfigurer {

    private KafkaProperties kafkaProperties;
    private KafkaTemplate<Object, Object> replyTemplate;
    private KafkaAwareTransactionManager<Object, Object> transactionManager;

    public void setKafkaProperties(KafkaProperties kafkaProperties) {
        this.kafkaProperties = kafkaProperties;
    }

    public void setReplyTemplate(KafkaTemplate<Object, Object> replyTemplate) {
        this.replyTemplate = replyTemplate;
    }

    public void setTransactionManager(KafkaAwareTransactionManager<Object, Object> transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void configure(ConcurrentChannelKafkaListenerContainerFactory<Object, Object> factory, ConsumerFactory<Object, Object> consumerFactory) {
        factory.setConsumerFactory(consumerFactory);
        KafkaProperties.Listener listener = kafkaProperties.getListener();
        // alwaysApplyingWhenNonNull makes each mapping below a no-op for a null source, so an
        // unset property keeps the factory's existing value, e.g. the concurrency given to its
        // constructor.
        PropertyMapper map = PropertyMapper.get().alwaysApplyingWhenNonNull();
        map.from(listener::getConcurrency).to(factory::setConcurrency);
        map.from(replyTemplate).to(factory::setReplyTemplate);
        // Set on every call: any type other than BATCH, including null, makes the factory build
        // record listeners.
        factory.setBatchListener(listener.getType() == KafkaProperties.Listener.Type.BATCH);
        ContainerProperties container = factory.getContainerProperties();
        map.from(listener::getAckMode).to(container::setAckMode);
        map.from(listener::getClientId).to(container::setClientId);
        map.from(listener::getAckCount).to(container::setAckCount);
        // Durations are turned into milliseconds, e.g. an ackTime of 5s becomes 5000.
        map.from(listener::getAckTime).as(Duration::toMillis).to(container::setAckTime);
        map.from(listener::getPollTimeout).as(Duration::toMillis).to(container::setPollTimeout);
        map.from(listener::getIdleEventInterval).as(Duration::toMillis).to(container::setIdleEventInterval);
        map.from(listener::getLogContainerConfig).to(container::setLogContainerConfig);
        // A primitive boolean, so it is always applied, unlike the null-checked mappings around
        // it.
        container.setMissingTopicsFatal(listener.isMissingTopicsFatal());
        map.from(transactionManager).to(container::setTransactionManager);
    }
}
