/*
 * Runs as a BeanPostProcessor over every bean. For each annotated method it expands the named
 * channels and builds one MethodKafkaListenerEndpoint per bean, method and consumer group. It
 * looks up the group, registrar and handler factory in three maps keyed by channel. endpointIds is
 * the shared state that removes duplicates across channels and beans. afterSingletonsInstantiated
 * has to run once every bean has been processed, because only then does each registrar get the
 * bean factory and registry and register what it has collected.
 */
package com.mimetia.h5g.ladder.configure.kafka.spring;

import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.ladder.configure.kafka.spring.annotation.ChannelKafkaListener;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.kafka.config.MethodKafkaListenerEndpoint;

/**
 * Registers each @ChannelKafkaListener method with the registrar of every channel it names, in
 * that channel's consumer group; channels sharing a group get one endpoint. Once all singletons
 * exist, the registrars hand their endpoints to the registry, which runs the containers.
 */
public class ChannelKafkaListenerAnnotationProcessor implements BeanPostProcessor, SmartInitializingSingleton, BeanFactoryAware, Ordered {

    private final Map<ChannelConstant, String> channelGroupIds;
    private final Map<ChannelConstant, ChannelKafkaListenerEndpointRegistrar> registrars;
    private final Map<ChannelConstant, ChannelKafkaHandlerMethodFactoryAdapter> messageHandlerMethodFactories;
    /**
     * Ids already registered, each formed as beanName.methodName.groupId.
     */
    private final Set<String> endpointIds = new HashSet<>();
    private BeanFactory beanFactory;

    public ChannelKafkaListenerAnnotationProcessor(Map<ChannelConstant, String> channelGroupIds,
            Map<ChannelConstant, ChannelKafkaListenerEndpointRegistrar> registrars,
            Map<ChannelConstant, ChannelKafkaHandlerMethodFactoryAdapter> messageHandlerMethodFactories) {
        this.channelGroupIds = channelGroupIds;
        this.registrars = registrars;
        this.messageHandlerMethodFactories = messageHandlerMethodFactories;
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public int getOrder() {
        // Places this processor after every BeanPostProcessor with a higher precedence.
        return LOWEST_PRECEDENCE;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        // getTargetClass looks through a proxy to the class declaring the annotated methods;
        // methods without the annotation give null metadata and are left out by selectMethods.
        Map<Method, ChannelKafkaListener> methods = MethodIntrospector.selectMethods(AopUtils.getTargetClass(bean),
                (MethodIntrospector.MetadataLookup<ChannelKafkaListener>) method -> AnnotatedElementUtils.findMergedAnnotation(method, ChannelKafkaListener.class));
        methods.forEach((method, listener) -> {
            for (ChannelConstant channel : channels(listener.channels())) {
                String groupId = channelGroupIds.get(channel);
                ChannelKafkaListenerEndpointRegistrar registrar = registrars.get(channel);
                String id = beanName + "." + method.getName() + "." + groupId;
                // The null checks come first in the ||, so an id is recorded only for a channel
                // that will really register it. add returns false for an id already seen. For
                // example, two channels both in group g give the same id bean.onMsg.g, and only
                // the first one iterated, in HashSet order, gets the endpoint.
                if (groupId == null || registrar == null || !endpointIds.add(id)) {
                    continue;
                }
                MethodKafkaListenerEndpoint<Object, Object> endpoint = new MethodKafkaListenerEndpoint<>();
                endpoint.setBean(bean);
                // Resolves the method as callable on the bean's runtime class, which for a proxy
                // is the proxy's matching method.
                endpoint.setMethod(AopUtils.selectInvocableMethod(method, bean.getClass()));
                endpoint.setId(id);
                endpoint.setGroupId(groupId);
                endpoint.setTopics(listener.topics());
                // The endpoint uses the handler factory adapter of the channel it is registered
                // under, the same channel whose registrar receives it.
                endpoint.setMessageHandlerMethodFactory(messageHandlerMethodFactories.get(channel));
                endpoint.setBeanFactory(beanFactory);
                registrar.registerEndpoint(endpoint);
            }
        });
        return bean;
    }

    /**
     * Expands the marker values: ALL adds every channel from getAll and ALL_WITHOUT_LADDER those
     * from getAllWithoutLadder, and the marker itself is never added. Other values are kept as
     * given, and the set drops duplicates, so a channel named both alone and through ALL appears
     * once.
     */
    private static Set<ChannelConstant> channels(ChannelConstant[] channels) {
        Set<ChannelConstant> result = new HashSet<>();
        for (ChannelConstant channel : channels) {
            if (channel.isAll()) {
                result.addAll(Arrays.asList(ChannelConstant.getAll()));
            } else if (channel.isAllWithoutLadder()) {
                result.addAll(Arrays.asList(ChannelConstant.getAllWithoutLadder()));
            } else {
                result.add(channel);
            }
        }
        return result;
    }

    @Override
    public void afterSingletonsInstantiated() {
        // Looked up here, once all singletons exist; getBean throws if no bean of this type, or
        // more than one, is defined.
        ChannelKafkaListenerEndpointRegistry registry = beanFactory.getBean(ChannelKafkaListenerEndpointRegistry.class);
        registrars.values().forEach(registrar -> {
            registrar.setBeanFactory(beanFactory);
            registrar.setEndpointRegistry(registry);
            // Must follow the two setters: it registers the endpoints this registrar collected
            // with the registry, each built with that channel's container factory.
            registrar.afterPropertiesSet();
        });
    }
}
