/*
 * Creates invocable handler methods for one channel's Kafka listener endpoints by delegating to a
 * factory resolved on first use. It takes the registrar's own factory if that is set. Otherwise it
 * builds a default one whose converter and conversion service share a single
 * DefaultFormattingConversionService. Resolving on the first call rather than in the constructor
 * means a factory set on the registrar before any listener method is created is still picked up.
 */
package com.mimetia.h5g.ladder.configure.kafka.spring;

import java.lang.reflect.Method;

import org.springframework.format.support.DefaultFormattingConversionService;
import org.springframework.messaging.converter.GenericMessageConverter;
import org.springframework.messaging.handler.annotation.support.DefaultMessageHandlerMethodFactory;
import org.springframework.messaging.handler.annotation.support.MessageHandlerMethodFactory;
import org.springframework.messaging.handler.invocation.InvocableHandlerMethod;

/**
 * Invokes a channel's listener methods through the registrar's handler method factory, or a
 * default one converting the payload to the parameter type.
 */
public class ChannelKafkaHandlerMethodFactoryAdapter implements MessageHandlerMethodFactory {

    private final ChannelKafkaListenerEndpointRegistrar registrar;

    private MessageHandlerMethodFactory factory;

    public ChannelKafkaHandlerMethodFactoryAdapter(ChannelKafkaListenerEndpointRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public InvocableHandlerMethod createInvocableHandlerMethod(Object bean, Method method) {
        return getFactory().createInvocableHandlerMethod(bean, method);
    }

    /**
     * synchronized so concurrent first calls resolve and cache one factory; once cached, later
     * calls return it without asking the registrar again.
     */
    private synchronized MessageHandlerMethodFactory getFactory() {
        if (factory == null) {
            factory = registrar.getMessageHandlerMethodFactory();
        }
        if (factory == null) {
            DefaultMessageHandlerMethodFactory defaultFactory = new DefaultMessageHandlerMethodFactory();
            DefaultFormattingConversionService conversionService = new DefaultFormattingConversionService();
            // The same conversion service backs the converter, so a payload is converted to the
            // listener parameter's type, e.g. String to Integer, by the formatters and converters
            // it registers.
            defaultFactory.setConversionService(conversionService);
            defaultFactory.setMessageConverter(new GenericMessageConverter(conversionService));
            // Builds the factory's argument resolvers from the converter and conversion service
            // set above, so it must run after those setters and before the factory is used.
            defaultFactory.afterPropertiesSet();
            factory = defaultFactory;
        }
        return factory;
    }
}
