/*
 * Sets up per-channel Redis sessions in two phases. First setImportMetadata copies the
 * @EnableMutilSession attributes. Then the adapter bean method binds session.channels and, for
 * each entry, builds a Lettuce connection factory, a repository and a keyspace-event listener
 * container, recording them in three lists. TokenSessionRepository takes the channel list filled
 * by that method and serves as both the session repository and the session id resolver for the
 * filter that SpringHttpSessionConfiguration registers. As a SmartLifecycle, the class starts and
 * stops the listener containers with the context, and destroy closes the containers before the
 * connection factories.
 */
package com.mimetia.h5g.ladder.configure.session;

import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.ladder.configure.ChannelConstantNotFoundException;
import com.mimetia.h5g.ladder.configure.session.spring.RedisFlushMode;
import com.mimetia.h5g.ladder.configure.session.spring.RedisHttpSessionConfiguration;
import com.mimetia.h5g.ladder.configure.session.spring.RedisOperationsSessionRepository;
import com.mimetia.h5g.ladder.configure.session.spring.RedisOperationsSessionRepositoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportAware;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.listener.RedisMessageListenerContainer;
import org.springframework.session.SessionRepository;
import org.springframework.session.config.annotation.web.http.SpringHttpSessionConfiguration;
import org.springframework.session.data.redis.config.ConfigureNotifyKeyspaceEventsAction;
import org.springframework.session.web.http.HttpSessionIdResolver;
import org.springframework.util.StringUtils;

/**
 * Builds one Redis session repository per channel under session.channels and serves the
 * session named by the request parameter token=&lt;sessionId&gt;@&lt;channel&gt; through Spring
 * Session's filter.
 */
@Configuration
@Import(SpringHttpSessionConfiguration.class)
public class MutilSessionConfiguration implements ImportAware, EnvironmentAware, ApplicationEventPublisherAware, BeanClassLoaderAware, SmartLifecycle, DisposableBean {

    private int maxInactiveIntervalInSeconds = 1800;
    private String redisNamespace = "spring:session";
    private RedisFlushMode redisFlushMode = RedisFlushMode.ON_SAVE;
    private Environment environment;
    private ApplicationEventPublisher applicationEventPublisher;
    private ClassLoader classLoader;
    /**
     * Filled while the adapter bean is built, one entry per configured channel, and released by
     * destroy.
     */
    private final List<LettuceConnectionFactory> connectionFactories = new ArrayList<>();
    private final List<RedisMessageListenerContainer> containers = new ArrayList<>();
    /**
     * The channels that got a repository; this same list instance is handed to
     * TokenSessionRepository, so that bean only sees entries added by the time it reads them.
     */
    private final List<ChannelConstant> channels = new ArrayList<>();
    /**
     * volatile because start, stop and isRunning can be called from different threads.
     */
    private volatile boolean running;

    @Override
    public void setImportMetadata(AnnotationMetadata importMetadata) {
        // getAnnotationAttributes returns null when the importing class has no
        // @EnableMutilSession, e.g. when this class is imported directly; fromMap then returns
        // null and the defaults above stay.
        AnnotationAttributes attributes = AnnotationAttributes.fromMap(importMetadata.getAnnotationAttributes(EnableMutilSession.class.getName()));
        if (attributes != null) {
            maxInactiveIntervalInSeconds = attributes.getNumber("maxInactiveIntervalInSeconds");
            redisNamespace = attributes.getString("redisNamespace");
            redisFlushMode = attributes.getEnum("redisFlushMode");
        }
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Bean
    public RedisOperationsSessionRepositoryAdapter redisOperationsSessionRepositoryAdapter() {
        // Binds each child of session.channels to RedisProperties, e.g.
        // session.channels.<name>.host and .port; with no such keys the map is empty, no
        // repository is built and every lookup finds nothing.
        Map<String, RedisProperties> settings = Binder.get(environment)
                .bind("session.channels", Bindable.mapOf(String.class, RedisProperties.class)).orElse(Collections.emptyMap());
        Map<String, RedisOperationsSessionRepository> repositories = new HashMap<>();
        settings.forEach((name, properties) -> {
            // An entry whose key names no ChannelConstant stops bean creation with
            // ChannelConstantNotFoundException rather than being skipped.
            ChannelConstant channel = ChannelConstant.getChannelConstant(name);
            if (channel == null) {
                throw new ChannelConstantNotFoundException(name);
            }
            // Only host, port, database and password are used; other RedisProperties such as
            // timeouts or SSL are not applied to these connections.
            RedisStandaloneConfiguration standalone = new RedisStandaloneConfiguration(properties.getHost(), properties.getPort());
            standalone.setDatabase(properties.getDatabase());
            standalone.setPassword(properties.getPassword());
            LettuceConnectionFactory connectionFactory = new LettuceConnectionFactory(standalone);
            // The factory is built by hand rather than as a bean, so it is initialised here and
            // must be released in destroy.
            connectionFactory.afterPropertiesSet();
            connectionFactories.add(connectionFactory);

            RedisHttpSessionConfiguration configuration = new RedisHttpSessionConfiguration();
            configuration.setChannel(channel.getName());
            configuration.setRedisConnectionFactory(connectionFactory);
            // Enables Redis keyspace notifications on that server, so expired and deleted session
            // keys produce events for the listener container.
            configuration.setConfigureRedisAction(new ConfigureNotifyKeyspaceEventsAction()::configure);
            configuration.setMaxInactiveIntervalInSeconds(maxInactiveIntervalInSeconds);
            configuration.setRedisNamespace(redisNamespace);
            configuration.setRedisFlushMode(redisFlushMode);
            configuration.setBeanClassLoader(classLoader);
            configuration.setApplicationEventPublisher(applicationEventPublisher);
            // Every setting is applied before this call and before the two create calls, so the
            // repository and container are built from the complete configuration.
            configuration.afterPropertiesSet();
            RedisOperationsSessionRepository repository = configuration.createSessionRepository();
            // Keyed by channel name, so if two entries resolve to the same channel only the last
            // repository stays in the map, while both connection factories and containers are
            // still kept.
            repositories.put(channel.getName(), repository);
            channels.add(channel);
            RedisMessageListenerContainer container = configuration.createRedisMessageListenerContainer(repository);
            // Initialised here but not started; start() starts it when the context's lifecycle
            // runs.
            container.afterPropertiesSet();
            containers.add(container);
        });
        return new RedisOperationsSessionRepositoryAdapter(repositories);
    }

    @Bean
    public TokenSessionRepository tokenSessionRepository(RedisOperationsSessionRepositoryAdapter adapter) {
        // The adapter parameter makes redisOperationsSessionRepositoryAdapter run first, so the
        // channels list is already filled when it is passed in by reference.
        return new TokenSessionRepository(adapter, channels);
    }

    @Override
    public void start() {
        containers.forEach(RedisMessageListenerContainer::start);
        running = true;
    }

    @Override
    public void stop() {
        // Stops the containers but keeps them and their connection factories, so a later start()
        // can run them again until destroy.
        containers.forEach(RedisMessageListenerContainer::stop);
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void destroy() throws Exception {
        // Containers are destroyed before the connection factories they listen through.
        for (RedisMessageListenerContainer container : containers) {
            container.destroy();
        }
        connectionFactories.forEach(LettuceConnectionFactory::destroy);
    }

    /**
     * Reads the session id and its channel from the token parameter and looks the session up in
     * that channel's repository; a token without a known channel is looked up in every channel.
     * Sessions are saved to the channel they name in their "channel" attribute.
     */
    public static class TokenSessionRepository implements SessionRepository<RedisOperationsSessionRepository.RedisSession>, HttpSessionIdResolver {

        private final RedisOperationsSessionRepositoryAdapter adapter;
        private final List<ChannelConstant> channels;

        public TokenSessionRepository(RedisOperationsSessionRepositoryAdapter adapter, List<ChannelConstant> channels) {
            this.adapter = adapter;
            this.channels = channels;
        }

        @Override
        public List<String> resolveSessionIds(HttpServletRequest request) {
            String token = request.getParameter("token");
            // Only the token request parameter is read, with no cookie or header. An encoded
            // separator %40 in the value is turned back into @, e.g. abc%40x becomes abc@x. A
            // missing or blank token yields no id, so the request is treated as having no session.
            return StringUtils.hasText(token) ? Collections.singletonList(token.replace("%40", "@")) : Collections.emptyList();
        }

        /**
         * Empty, so nothing is written to the response; the client must already hold the token it
         * sends.
         */
        @Override
        public void setSessionId(HttpServletRequest request, HttpServletResponse response, String sessionId) {
        }

        /**
         * Empty as well: ending a session clears nothing on the response.
         */
        @Override
        public void expireSession(HttpServletRequest request, HttpServletResponse response) {
        }

        @Override
        public RedisOperationsSessionRepository.RedisSession createSession() {
            // The session is created without a channel; the channel attribute set on it before
            // save decides which repository stores it.
            return adapter.createSession(null);
        }

        @Override
        public void save(RedisOperationsSessionRepository.RedisSession session) {
            // Routes by the channel attribute at save time, so that attribute must be set before
            // the first save for the session to be stored in the intended channel's repository.
            adapter.save(session, ChannelConstant.getChannelConstant(session.getAttribute("channel")));
        }

        @Override
        public RedisOperationsSessionRepository.RedisSession findById(String token) {
            // lastIndexOf splits at the final @, so an id that itself contains @ keeps the earlier
            // ones, e.g. a@b@x gives id a@b and channel x.
            int at = token.lastIndexOf('@');
            String id = at < 0 ? token : token.substring(0, at);
            ChannelConstant channel = at < 0 ? null : ChannelConstant.getChannelConstant(token.substring(at + 1));
            // The direct lookup is used only for a channel that has a repository. A token with no
            // @, an unknown channel name, or a channel without a repository falls back to trying
            // every configured channel in list order, and the first session found is returned.
            if (channels.contains(channel)) {
                return adapter.findById(id, channel);
            }
            for (ChannelConstant each : channels) {
                RedisOperationsSessionRepository.RedisSession session = adapter.findById(id, each);
                if (session != null) {
                    return session;
                }
            }
            // Returning null tells the session filter that no session exists for this token.
            return null;
        }

        @Override
        public void deleteById(String token) {
            // Goes through findById, so the same token rules apply. The delete then uses the
            // session's bare id and the repository named by its channel attribute, not the channel
            // written in the token.
            RedisOperationsSessionRepository.RedisSession session = findById(token);
            if (session != null) {
                adapter.deleteById(session.getId(), ChannelConstant.getChannelConstant(session.getAttribute("channel")));
            }
        }
    }
}
