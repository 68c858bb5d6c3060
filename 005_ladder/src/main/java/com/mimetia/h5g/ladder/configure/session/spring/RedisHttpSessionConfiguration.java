/*
 * Holds per-channel settings for a Redis-backed session store and turns them into a configured
 * RedisOperationsSessionRepository plus a message listener container that feeds session events
 * back into that repository. Callers set the fields through the setters, let afterPropertiesSet
 * run the optional connection configuration, then call createSessionRepository and pass its result
 * to createRedisMessageListenerContainer. Both factory methods read the same fields, so every
 * setter they need must be called before either runs. The one connection factory is shared by the
 * template, the database lookup and the container.
 */
package com.mimetia.h5g.ladder.configure.session.spring;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.listener.ChannelTopic;
import org.springframework.data.redis.listener.PatternTopic;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

/**
 * Builds the {@link RedisOperationsSessionRepository} and its
 * {@link RedisMessageListenerContainer} for one channel.
 *
 */
public class RedisHttpSessionConfiguration implements InitializingBean {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Channel name is used only in log messages here, so configuration and close failures can be
     * traced to one channel's store.
     */
    private String channel;

    private RedisConnectionFactory redisConnectionFactory;

    /**
     * When this is ConfigureRedisAction.NO_OP, afterPropertiesSet opens no connection at all; the
     * comparison is by reference, so only that shared instance skips the step.
     */
    private ConfigureRedisAction configureRedisAction;

    /**
     * Optional value serializer applied both as the template's default and to the repository; null
     * leaves each with its own default.
     */
    private RedisSerializer<Object> defaultRedisSerializer;

    private Executor redisTaskExecutor;

    private Executor redisSubscriptionExecutor;

    private Integer maxInactiveIntervalInSeconds;

    private String redisNamespace;

    private RedisFlushMode redisFlushMode;

    private ClassLoader classLoader;

    private ApplicationEventPublisher applicationEventPublisher;

    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getChannel() {
        return channel;
    }

    public void setRedisConnectionFactory(RedisConnectionFactory redisConnectionFactory) {
        this.redisConnectionFactory = redisConnectionFactory;
    }

    public void setConfigureRedisAction(ConfigureRedisAction configureRedisAction) {
        this.configureRedisAction = configureRedisAction;
    }

    public void setDefaultRedisSerializer(RedisSerializer<Object> defaultRedisSerializer) {
        this.defaultRedisSerializer = defaultRedisSerializer;
    }

    public void setRedisTaskExecutor(Executor redisTaskExecutor) {
        this.redisTaskExecutor = redisTaskExecutor;
    }

    public void setRedisSubscriptionExecutor(Executor redisSubscriptionExecutor) {
        this.redisSubscriptionExecutor = redisSubscriptionExecutor;
    }

    public void setMaxInactiveIntervalInSeconds(Integer maxInactiveIntervalInSeconds) {
        this.maxInactiveIntervalInSeconds = maxInactiveIntervalInSeconds;
    }

    public void setRedisNamespace(String redisNamespace) {
        this.redisNamespace = redisNamespace;
    }

    public void setRedisFlushMode(RedisFlushMode redisFlushMode) {
        this.redisFlushMode = redisFlushMode;
    }

    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    @Override
    public void afterPropertiesSet() {
        if (this.configureRedisAction == ConfigureRedisAction.NO_OP) {
            return;
        }
        // A connection is borrowed just for the configure call and is closed in the finally block
        // whether or not configure succeeds.
        RedisConnection connection = this.redisConnectionFactory.getConnection();
        try {
            this.configureRedisAction.configure(connection);
        } catch (Exception e) {
            logger.info("channel:{} redis configure error", channel, e);
        }
        finally {
            // Close failures are also only logged, so they cannot hide the configure outcome or
            // abort startup.
            try {
                connection.close();
            } catch (Exception e) {
                logger.info("channel:{} redis close error", channel, e);
            }
        }
    }

    private RedisTemplate<Object, Object> createRedisTemplate() {
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<Object, Object>();

        // Keys and hash keys are always plain strings; only values go through the optional default
        // serializer.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());

        if (this.defaultRedisSerializer != null) {
            redisTemplate.setDefaultSerializer(this.defaultRedisSerializer);
        }
        redisTemplate.setConnectionFactory(this.redisConnectionFactory);

        redisTemplate.setBeanClassLoader(this.classLoader);

        // The template is built by hand rather than as a container bean, so afterPropertiesSet
        // must be called here to initialise it before the repository uses it.
        redisTemplate.afterPropertiesSet();

        return redisTemplate;
    }

    private int resolveDatabase() {
        // Each ClassUtils.isPresent check runs first and short-circuits, so the matching
        // instanceof is evaluated only when that client library is on the classpath. A Lettuce
        // factory set to database 2 yields 2; any other factory type falls through to 0.
        if (ClassUtils.isPresent("io.lettuce.core.RedisClient", null)
                && this.redisConnectionFactory instanceof LettuceConnectionFactory) {
            return ((LettuceConnectionFactory) this.redisConnectionFactory).getDatabase();
        }

        if (ClassUtils.isPresent("redis.clients.jedis.Jedis", null)
                && this.redisConnectionFactory instanceof JedisConnectionFactory) {

            return ((JedisConnectionFactory) this.redisConnectionFactory).getDatabase();
        }

        return 0;
    }

    public RedisOperationsSessionRepository createSessionRepository() {
        RedisTemplate<Object, Object> redisTemplate = createRedisTemplate();
        RedisOperationsSessionRepository sessionRepository = new RedisOperationsSessionRepository(redisTemplate);
        sessionRepository.setApplicationEventPublisher(this.applicationEventPublisher);
        if (this.defaultRedisSerializer != null) {
            sessionRepository.setDefaultSerializer(this.defaultRedisSerializer);
        }
        sessionRepository.setDefaultMaxInactiveInterval(this.maxInactiveIntervalInSeconds);
        // A null or blank namespace leaves the repository's own default key namespace in place.
        if (StringUtils.hasText(this.redisNamespace)) {
            sessionRepository.setRedisKeyNamespace(this.redisNamespace);
        }
        sessionRepository.setRedisFlushMode(this.redisFlushMode);

        int database = resolveDatabase();
        sessionRepository.setDatabase(database);

        return sessionRepository;
    }

    public RedisMessageListenerContainer createRedisMessageListenerContainer(RedisOperationsSessionRepository sessionRepository) {
        RedisMessageListenerContainer container = new RedisMessageListenerContainer();
        container.setConnectionFactory(this.redisConnectionFactory);
        // Task and subscription executors are optional; when they are absent the container keeps
        // its own defaults.
        if (this.redisTaskExecutor != null) {
            container.setTaskExecutor(this.redisTaskExecutor);
        }
        if (this.redisSubscriptionExecutor != null) {
            container.setSubscriptionExecutor(this.redisSubscriptionExecutor);
        }
        // The repository is registered on the exact deleted and expired channels, and by pattern
        // on the created-channel prefix followed by "*", so any channel name beginning with that
        // prefix is delivered to it.
        container.addMessageListener(sessionRepository, Arrays.asList(
                new ChannelTopic(sessionRepository.getSessionDeletedChannel()),
                new ChannelTopic(sessionRepository.getSessionExpiredChannel())));
        container.addMessageListener(sessionRepository, Collections.singletonList(new PatternTopic(sessionRepository
                .getSessionCreatedChannelPrefix() + "*")));

        // The container is returned neither initialised nor started; its lifecycle is left to
        // whoever receives it.
        return container;
    }
}
