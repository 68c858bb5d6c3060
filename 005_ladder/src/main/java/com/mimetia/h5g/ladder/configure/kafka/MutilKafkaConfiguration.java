/*
 * Builds a separate Kafka client stack for each enabled channel listed under the kafka properties:
 * producer factory, template, admin, consumer factory and listener container factory, keyed by
 * ChannelConstant. afterPropertiesSet first derives shared consumer group ids from each channel's
 * bootstrap servers. It then creates the per-channel objects and stores them in fields. The bean
 * methods later hand those maps to the channel listener annotation processor and expose the
 * templates and group aliases as beans. These per-channel objects are created with new rather than
 * registered as beans, so their lifecycle callbacks are forwarded by hand at singleton completion,
 * context stop and shutdown.
 */
package com.mimetia.h5g.ladder.configure.kafka;

import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.ladder.configure.ChannelConstantNotFoundException;
import com.mimetia.h5g.ladder.configure.kafka.spring.ChannelKafkaHandlerMethodFactoryAdapter;
import com.mimetia.h5g.ladder.configure.kafka.spring.ChannelKafkaListenerAnnotationProcessor;
import com.mimetia.h5g.ladder.configure.kafka.spring.ChannelKafkaListenerEndpointRegistrar;
import com.mimetia.h5g.ladder.configure.kafka.spring.ChannelKafkaListenerEndpointRegistry;
import com.mimetia.h5g.ladder.configure.kafka.spring.ConcurrentChannelKafkaListenerContainerFactory;
import com.mimetia.h5g.ladder.configure.kafka.spring.ConcurrentChannelKafkaListenerContainerFactoryConfigurer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaAdmin;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.kafka.security.jaas.KafkaJaasLoginModuleInitializer;
import org.springframework.kafka.support.LoggingProducerListener;
import org.springframework.kafka.support.ProducerListener;
import org.springframework.kafka.transaction.KafkaAwareTransactionManager;
import org.springframework.kafka.transaction.KafkaTransactionManager;
import org.springframework.util.StringUtils;

@Configuration
@EnableConfigurationProperties(MutilKafkaProperties.class)
public class MutilKafkaConfiguration implements ApplicationContextAware
        , ApplicationEventPublisherAware, ApplicationListener<ContextStoppedEvent>
        , SmartInitializingSingleton, InitializingBean, DisposableBean {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    public static final int DEFAULT_CONCURRENCY = 1;
    /**
     * Listener container concurrency; stays at the default when no channels are configured.
     */
    private int concurrency = DEFAULT_CONCURRENCY;

    @Autowired
    private MutilKafkaProperties mutilKafkaProperties;

    private ApplicationContext applicationContext;

    private ApplicationEventPublisher applicationEventPublisher;

    private KafkaJaasLoginModuleInitializer kafkaJaasLoginModuleInitializer;

    /**
     * This and the following maps start as immutable empty maps and are swapped for filled ones
     * only in afterPropertiesSet.
     */
    private Map<ChannelConstant, ProducerFactory<?, ?>> producerFactories = Collections.emptyMap();

    private Map<ChannelConstant, KafkaTemplate<?, ?>> kafkaTemplates = Collections.emptyMap();

    private Map<ChannelConstant, KafkaAdmin> kafkaAdmins = Collections.emptyMap();

    /**
     * Channel to consumer group id; channels that share the same bootstrap servers share one id.
     */
    private Map<ChannelConstant, String> channelGroupIds = Collections.emptyMap();

    /**
     * Channel name() to the set of pieces its group id splits into on underscores.
     */
    private Map<String, Set<String>> channelGroupAlias = Collections.emptyMap();

    private Map<ChannelConstant, ConcurrentChannelKafkaListenerContainerFactory<?, ?>> concurrentChannelKafkaListenerContainerFactories = Collections.emptyMap();

    /**
     * One listener shared by every template created here.
     */
    private ProducerListener<Object, Object> kafkaProducerListener = new LoggingProducerListener();

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    /**
     * Creates the JAAS initializer only when jassEnable is set; otherwise the field stays null and
     * the lifecycle forwarding below skips it. An empty login module or a null control flag is
     * left unset, so the initializer keeps its own default, while the options map is always
     * passed.
     */
    public void createkafkaJaasInitializer() throws IOException {
        if (mutilKafkaProperties.isJassEnable()) {
            KafkaJaasLoginModuleInitializer jaas = new KafkaJaasLoginModuleInitializer();
            String loginModule = mutilKafkaProperties.getJassLoginModule();
            if (!StringUtils.isEmpty(loginModule)) {
                jaas.setLoginModule(loginModule);
            }
            KafkaJaasLoginModuleInitializer.ControlFlag controlFlag = mutilKafkaProperties.getJaasControlFlag();
            if (controlFlag != null) {
                jaas.setControlFlag(controlFlag);
            }
            jaas.setOptions(mutilKafkaProperties.getJassOptions());
            kafkaJaasLoginModuleInitializer = jaas;

        }

    }

    /**
     * Consumer settings come wholly from the channel's KafkaProperties; the factory is not kept in
     * a field and only reaches the listener container factory.
     */
    private ConsumerFactory<?, ?> createConsumerFactory(KafkaProperties properties) {
        return new DefaultKafkaConsumerFactory<>(properties.buildConsumerProperties());
    }

    private ProducerFactory<?, ?> createProducerFactory(KafkaProperties properties) {
        DefaultKafkaProducerFactory<?, ?> factory = new DefaultKafkaProducerFactory<>(
                properties.buildProducerProperties());
        // A non-null prefix, even an empty one, is passed to the factory, whereas
        // afterPropertiesSet creates a transaction manager only for a non-empty prefix.
        String transactionIdPrefix = properties.getProducer().getTransactionIdPrefix();
        if (transactionIdPrefix != null) {
            factory.setTransactionIdPrefix(transactionIdPrefix);
        }
        // Objects built here are not container-managed, so context awareness is injected by hand
        // when the type supports it.
        if (factory instanceof ApplicationContextAware) {
            ((ApplicationContextAware) factory).setApplicationContext(applicationContext);
        }
        return factory;
    }

    private KafkaTemplate<?, ?> createKafkaTemplate(ProducerFactory<Object, Object> kafkaProducerFactory, KafkaProperties properties) {
        KafkaTemplate<Object, Object> kafkaTemplate = new KafkaTemplate<>(kafkaProducerFactory);
        // Every channel's template reports send results to the same shared listener; the default
        // topic comes from the channel's template settings.
        kafkaTemplate.setProducerListener(kafkaProducerListener);
        kafkaTemplate.setDefaultTopic(properties.getTemplate().getDefaultTopic());
        return kafkaTemplate;
    }

    private KafkaAdmin createKafkaAdmin(KafkaProperties properties) {
        KafkaAdmin kafkaAdmin = new KafkaAdmin(properties.buildAdminProperties());
        // The channel's admin fail-fast setting decides whether an unreachable broker is treated
        // as fatal.
        kafkaAdmin.setFatalIfBrokerNotAvailable(properties.getAdmin().isFailFast());
        if (kafkaAdmin instanceof ApplicationContextAware) {
            ((ApplicationContextAware) kafkaAdmin).setApplicationContext(applicationContext);
        }
        return kafkaAdmin;
    }

    private ConcurrentChannelKafkaListenerContainerFactory<?, ?> createConcurrentChannelKafkaListenerContainerFactory(ChannelConstant channelConstant, KafkaProperties properties
            , KafkaTemplate<Object, Object> kafkaTemplate
            , KafkaAwareTransactionManager<Object, Object> transactionManager
            , ConsumerFactory<Object, Object> kafkaConsumerFactory) {

        // The configurer applies the channel's listener settings, reply template and optional
        // transaction manager (null when the channel has no transaction prefix) to a factory
        // tagged with the channel.
        ConcurrentChannelKafkaListenerContainerFactoryConfigurer configurer = new ConcurrentChannelKafkaListenerContainerFactoryConfigurer();
        configurer.setKafkaProperties(properties);
        configurer.setReplyTemplate(kafkaTemplate);
        configurer.setTransactionManager(transactionManager);
        // Reads the concurrency field, so afterPropertiesSet must assign it before this is called.
        ConcurrentChannelKafkaListenerContainerFactory<Object, Object> factory = new ConcurrentChannelKafkaListenerContainerFactory<>(concurrency, channelConstant);
        configurer.configure(factory, kafkaConsumerFactory);
        if (factory instanceof ApplicationEventPublisherAware) {
            ((ApplicationEventPublisherAware) factory).setApplicationEventPublisher(applicationEventPublisher);
        }
        return factory;
    }

    /**
     * Groups enabled, known channels by their set of bootstrap servers and gives every channel in
     * a group the same id: the group's constants sorted in descending compareTo order and joined
     * with underscores. For example, channels x and y on [h1, h2] and [h2, h1] form one group, and
     * z alone sits on [h3]. If y's constant compares higher and the constants print as Y and X,
     * both x and y get "Y_X" and z gets "Z". Disabled channels are skipped, unknown names are
     * logged and skipped, and neither gets an id.
     */
    private void decideGroupIds() {
        Map<Set<String>, Set<ChannelConstant>> bootstrapServerChannels = new HashMap<>();
        for (Map.Entry<String, MutilKafkaProperties.SingleKafkaProperties> entry : mutilKafkaProperties.getChannels().entrySet()) {
            if (!entry.getValue().isEnable()) {
                continue;
            }

            ChannelConstant channelConstant = ChannelConstant.getChannelConstant(entry.getKey());
            if (channelConstant == null) {
                logger.warn("decide groupId failure,reason channel:{} not found", entry.getKey());
                continue;
            }
            // A HashSet key ignores the order and repeats of the listed servers.
            Set<String> key = new HashSet<>(entry.getValue().getProperties().getBootstrapServers());
            Set<ChannelConstant> channelConstants = bootstrapServerChannels.computeIfAbsent(key, k -> new HashSet<>());
            channelConstants.add(channelConstant);
        }
        Map<ChannelConstant, String> channelGroupIds = new HashMap<>();
        Map<Set<String>, String> groupCaches = new HashMap<>();
        // Second pass: the first pass must finish so each group's full membership is known before
        // its id is built; the id is cached per server set so it is built once.
        for (Map.Entry<String, MutilKafkaProperties.SingleKafkaProperties> entry : mutilKafkaProperties.getChannels().entrySet()) {
            if (!entry.getValue().isEnable()) {
                continue;
            }
            ChannelConstant channelConstant = ChannelConstant.getChannelConstant(entry.getKey());
            if (channelConstant == null) {
                logger.warn("decide groupId failure,reason channel:{} not found", entry.getKey());
                continue;
            }
            Set<String> key = new HashSet<>(entry.getValue().getProperties().getBootstrapServers());
            if (!groupCaches.containsKey(key)) {
                // Reverse comparator: the highest constant comes first in the id.
                Set<ChannelConstant> sortKey = new TreeSet<>((o1, o2) -> o2.compareTo(o1));
                sortKey.addAll(bootstrapServerChannels.get(key));
                groupCaches.put(key, StringUtils.collectionToDelimitedString(sortKey, "_"));
            }
            channelGroupIds.put(channelConstant, groupCaches.get(key));
        }
        this.channelGroupIds = channelGroupIds;
        Map<String, Set<String>> channelGroupAlias = new HashMap<>();
        for (Map.Entry<ChannelConstant, String> entry : channelGroupIds.entrySet()) {
            // Splitting the id back on underscores gives, for each channel name, the printed forms
            // of all channels sharing its servers, its own included; in the example above x and y
            // both map to {Y, X}.
            channelGroupAlias.put(entry.getKey().name(), new HashSet<>(Arrays.asList(entry.getValue().split("\\_"))));
        }
        this.channelGroupAlias = channelGroupAlias;
    }

    /**
     * Builds all per-channel clients. An empty channel map returns at once, leaving concurrency at
     * its default and every map empty. Otherwise group ids are decided first, concurrency is read,
     * the JAAS initializer is created, and then each enabled channel gets its objects. A channel
     * whose name matches no ChannelConstant aborts startup with ChannelConstantNotFoundException,
     * after decideGroupIds has already logged it.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        Map<String, MutilKafkaProperties.SingleKafkaProperties> channels = mutilKafkaProperties.getChannels();
        if (channels.isEmpty()) {
            logger.warn("kafka configuration is empty");
            return;
        }
        decideGroupIds();
        // Must precede the loop, since each listener container factory is constructed with this
        // value.
        concurrency = mutilKafkaProperties.getConcurrency();
        createkafkaJaasInitializer();
        Map<ChannelConstant, ProducerFactory<?, ?>> producerFactories = new HashMap<>();
        Map<ChannelConstant, KafkaTemplate<?, ?>> kafkaTemplates = new HashMap<>();
        Map<ChannelConstant, KafkaAdmin> kafkaAdmins = new HashMap<>();
        Map<ChannelConstant, ConcurrentChannelKafkaListenerContainerFactory<?, ?>> concurrentChannelKafkaListenerContainerFactories = new HashMap<>();

        for (Map.Entry<String, MutilKafkaProperties.SingleKafkaProperties> entry : channels.entrySet()) {
            String channel = entry.getKey();
            MutilKafkaProperties.SingleKafkaProperties singleKafkaProperties = entry.getValue();
            if (!singleKafkaProperties.isEnable()) {
                logger.warn("channel {} kafka is disable", channel);
                continue;
            }
            ChannelConstant channelConstant = ChannelConstant.getChannelConstant(channel);
            if (channelConstant == null) {
                throw new ChannelConstantNotFoundException(channel);
            }
            KafkaProperties properties = singleKafkaProperties.getProperties();
            logger.info("channel {} kafka is enable,host:{}", channel, properties.getBootstrapServers());

            ConsumerFactory<?, ?> consumerFactory = createConsumerFactory(properties);

            ProducerFactory<?, ?> producerFactory = createProducerFactory(properties);
            producerFactories.put(channelConstant, producerFactory);

            KafkaTemplate<?, ?> kafkaTemplate = createKafkaTemplate((ProducerFactory<Object, Object>) producerFactory, properties);
            kafkaTemplates.put(channelConstant, kafkaTemplate);

            KafkaTransactionManager<Object, Object> kafkaTransactionManager = null;
            // A transaction manager exists only for a non-empty transaction prefix; otherwise null
            // goes to the configurer and the container factory gets none.
            if (!StringUtils.isEmpty(properties.getProducer().getTransactionIdPrefix())) {
                kafkaTransactionManager = new KafkaTransactionManager<Object, Object>((ProducerFactory) producerFactory);
            }
            KafkaAdmin kafkaAdmin = createKafkaAdmin(properties);
            kafkaAdmins.put(channelConstant, kafkaAdmin);
            ConcurrentChannelKafkaListenerContainerFactory<?, ?> concurrentChannelKafkaListenerContainerFactory = createConcurrentChannelKafkaListenerContainerFactory(channelConstant, properties, (KafkaTemplate<Object, Object>) kafkaTemplate, kafkaTransactionManager, (ConsumerFactory<Object, Object>) consumerFactory);
            // The factory is not a Spring bean, so its initialization callback is invoked here by
            // hand.
            if (concurrentChannelKafkaListenerContainerFactory instanceof InitializingBean) {
                ((InitializingBean) concurrentChannelKafkaListenerContainerFactory).afterPropertiesSet();
            }
            concurrentChannelKafkaListenerContainerFactories.put(channelConstant, concurrentChannelKafkaListenerContainerFactory);
        }
        // Fields are replaced only when something was built, so when every channel is disabled
        // they keep their immutable empty maps.
        if (!producerFactories.isEmpty()) {
            this.producerFactories = producerFactories;
        }
        if (!kafkaTemplates.isEmpty()) {
            this.kafkaTemplates = kafkaTemplates;
        }
        if (!kafkaAdmins.isEmpty()) {
            this.kafkaAdmins = kafkaAdmins;
        }
        if (!concurrentChannelKafkaListenerContainerFactories.isEmpty()) {
            this.concurrentChannelKafkaListenerContainerFactories = concurrentChannelKafkaListenerContainerFactories;
        }
    }

    /**
     * Forwards the all-singletons-ready callback to each channel's admin and to the JAAS
     * initializer, which the container does not call itself because neither is a registered bean.
     */
    @Override
    public void afterSingletonsInstantiated() {
        for (Map.Entry<ChannelConstant, KafkaAdmin> entry : kafkaAdmins.entrySet()) {
            KafkaAdmin kafkaAdmin = entry.getValue();
            if (kafkaAdmin instanceof SmartInitializingSingleton) {
                ((SmartInitializingSingleton) kafkaAdmin).afterSingletonsInstantiated();
            }
        }
        if (kafkaJaasLoginModuleInitializer != null && kafkaJaasLoginModuleInitializer instanceof SmartInitializingSingleton) {
            ((SmartInitializingSingleton) kafkaJaasLoginModuleInitializer).afterSingletonsInstantiated();
        }
    }

    /**
     * Passes the context-stopped event on to every producer factory that listens for application
     * events.
     */
    @Override
    public void onApplicationEvent(ContextStoppedEvent event) {
        for (Map.Entry<ChannelConstant, ProducerFactory<?, ?>> entry : producerFactories.entrySet()) {
            ProducerFactory<?, ?> producerFactory = entry.getValue();
            if (producerFactory instanceof ApplicationListener) {
                ((ApplicationListener) producerFactory).onApplicationEvent(event);
            }
        }
    }

    /**
     * Shuts down every producer factory that supports destruction, then the JAAS initializer if
     * one was created.
     */
    @Override
    public void destroy() throws Exception {
        for (Map.Entry<ChannelConstant, ProducerFactory<?, ?>> entry : producerFactories.entrySet()) {
            ProducerFactory<?, ?> producerFactory = entry.getValue();
            if (producerFactory instanceof DisposableBean) {
                ((DisposableBean) producerFactory).destroy();
            }
        }
        if (kafkaJaasLoginModuleInitializer != null && kafkaJaasLoginModuleInitializer instanceof DisposableBean) {
            ((DisposableBean) kafkaJaasLoginModuleInitializer).destroy();
        }
    }

    /**
     * Builds one endpoint registrar and one handler method factory adapter per channel listener
     * container factory, and hands them with the group ids to the annotation processor. It runs on
     * this configuration instance after afterPropertiesSet, so the maps are already filled; with
     * no enabled channel the processor gets empty maps. Registered only when no bean of this name
     * exists.
     */
    @ConditionalOnMissingBean(name = "org.springframework.kafka.config.internalChannelKafkaListenerAnnotationProcessor")
    @Bean(name = "org.springframework.kafka.config.internalChannelKafkaListenerAnnotationProcessor")
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public ChannelKafkaListenerAnnotationProcessor channelKafkaListenerAnnotationProcessor() {

        Map<ChannelConstant, ChannelKafkaListenerEndpointRegistrar> registrars = new HashMap<>();
        Map<ChannelConstant, ChannelKafkaHandlerMethodFactoryAdapter> messageHandlerMethodFactoris = new HashMap<>();
        for (Map.Entry<ChannelConstant, ConcurrentChannelKafkaListenerContainerFactory<?, ?>> entry : concurrentChannelKafkaListenerContainerFactories.entrySet()) {
            ChannelConstant channelConstant = entry.getKey();
            ConcurrentChannelKafkaListenerContainerFactory<?, ?> concurrentChannelKafkaListenerContainerFactory = entry.getValue();
            ChannelKafkaListenerEndpointRegistrar registrar = new ChannelKafkaListenerEndpointRegistrar(concurrentChannelKafkaListenerContainerFactory);
            registrars.put(channelConstant, registrar);
            ChannelKafkaHandlerMethodFactoryAdapter messageHandlerMethodFactory = new ChannelKafkaHandlerMethodFactoryAdapter(registrar);
            messageHandlerMethodFactoris.put(channelConstant, messageHandlerMethodFactory);
        }
        ChannelKafkaListenerAnnotationProcessor channelKafkaListenerAnnotationProcessor = new ChannelKafkaListenerAnnotationProcessor(channelGroupIds, registrars, messageHandlerMethodFactoris);

        return channelKafkaListenerAnnotationProcessor;
    }

    /**
     * Registered under the fixed internal name only when no bean of that name already exists.
     */
    @ConditionalOnMissingBean(name = "org.springframework.kafka.config.internalChannelKafkaListenerEndpointRegistry")
    @Bean(name = "org.springframework.kafka.config.internalChannelKafkaListenerEndpointRegistry")
    public ChannelKafkaListenerEndpointRegistry defaultChannelKafkaListenerEndpointRegistry() {
        return new ChannelKafkaListenerEndpointRegistry();
    }

    /**
     * Exposes the same map instance held in the field, keyed by ChannelConstant; it is empty and
     * immutable when no channel is enabled.
     */
    @Bean
    public Map<ChannelConstant, KafkaTemplate<?, ?>> channelKafkaTemplates() {
        return kafkaTemplates;
    }

    /**
     * Exposes the channel-name alias map built by decideGroupIds; it is empty when the channel map
     * is empty.
     */
    @Bean
    public Map<String, Set<String>> channelGroupAlias() {
        return channelGroupAlias;
    }

}
