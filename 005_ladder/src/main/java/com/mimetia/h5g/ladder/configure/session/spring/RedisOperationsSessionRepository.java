/*
 * Adapts Spring Session's indexed Redis repository to a narrower API. The setters pass
 * configuration straight through, and findById wraps each loaded session in RedisSession. save
 * unwraps it again, so the library only receives session objects it created itself. Call the
 * setters before reading the channel names, since the namespace and database settings feed into
 * those names. onMessage must be subscribed to the created, deleted and expired channels for
 * session events to reach the event publisher.
 */
package com.mimetia.h5g.ladder.configure.session.spring;

import java.time.Duration;
import java.time.Instant;
import java.util.Set;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.session.FlushMode;
import org.springframework.session.Session;
import org.springframework.session.SessionRepository;
import org.springframework.session.data.redis.RedisIndexedSessionRepository;

/**
 * The Redis session repository of one channel: Spring Session's indexed repository (same keys,
 * events and expiry), handing out its sessions as {@link RedisSession}.
 */
public class RedisOperationsSessionRepository implements MessageListener {

    /**
     * Owns the Redis keys, expiry bookkeeping and event publishing; every other member delegates
     * to it.
     */
    private final RedisIndexedSessionRepository repository;

    /**
     * The same object as repository, viewed through plain Session types so findById and save
     * compile without naming the library's own session class.
     */
    private final SessionRepository<Session> sessions;

    /**
     * The cast goes through a wildcard because Java rejects a direct cast between the two
     * parameterized types; it stays sound only while save is handed sessions this repository
     * produced.
     */
    @SuppressWarnings("unchecked")
    public RedisOperationsSessionRepository(RedisOperations<Object, Object> sessionRedisOperations) {
        this.repository = new RedisIndexedSessionRepository(sessionRedisOperations);
        this.sessions = (SessionRepository<Session>) (SessionRepository<?>) repository;
    }

    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        repository.setApplicationEventPublisher(applicationEventPublisher);
    }

    public void setDefaultSerializer(RedisSerializer<Object> defaultSerializer) {
        repository.setDefaultSerializer(defaultSerializer);
    }

    /**
     * The value is in seconds and applies to sessions the repository creates.
     */
    public void setDefaultMaxInactiveInterval(int defaultMaxInactiveInterval) {
        repository.setDefaultMaxInactiveInterval(defaultMaxInactiveInterval);
    }

    public void setRedisKeyNamespace(String namespace) {
        repository.setRedisKeyNamespace(namespace);
    }

    /**
     * Maps by constant name, so every RedisFlushMode constant needs a FlushMode constant of the
     * same name; any other name makes valueOf throw IllegalArgumentException.
     */
    public void setRedisFlushMode(RedisFlushMode redisFlushMode) {
        repository.setFlushMode(FlushMode.valueOf(redisFlushMode.name()));
    }

    /**
     * The database index is part of the keyspace notification channel names, so it must match the
     * database the connection uses or expiry and delete events go unheard.
     */
    public void setDatabase(int database) {
        repository.setDatabase(database);
    }

    public String getSessionCreatedChannelPrefix() {
        return repository.getSessionCreatedChannelPrefix();
    }

    public String getSessionDeletedChannel() {
        return repository.getSessionDeletedChannel();
    }

    public String getSessionExpiredChannel() {
        return repository.getSessionExpiredChannel();
    }

    /**
     * Returns null when the repository has no session for the id; otherwise a fresh wrapper, so
     * two calls give two distinct objects over separate loads.
     */
    public RedisSession findById(String id) {
        Session session = sessions.findById(id);
        return session == null ? null : new RedisSession(session);
    }

    /**
     * Passes the wrapped session rather than the wrapper, because the repository tracks changed
     * attributes on its own session object.
     */
    public void save(RedisSession session) {
        sessions.save(session.session);
    }

    public void deleteById(String id) {
        repository.deleteById(id);
    }

    /**
     * The repository turns these pub/sub messages into session created, deleted or expired events.
     */
    @Override
    public void onMessage(Message message, byte[] pattern) {
        repository.onMessage(message, pattern);
    }

    /**
     * A session stored in Redis; changes reach Redis when the repository saves it.
     */
    public static class RedisSession implements Session {

        private final Session session;

        /**
         * Package-private, so code outside this package obtains a RedisSession only through
         * findById.
         */
        RedisSession(Session session) {
            this.session = session;
        }

        @Override
        public String getId() {
            return session.getId();
        }

        @Override
        public String changeSessionId() {
            return session.changeSessionId();
        }

        @Override
        public <T> T getAttribute(String attributeName) {
            return session.getAttribute(attributeName);
        }

        @Override
        public Set<String> getAttributeNames() {
            return session.getAttributeNames();
        }

        @Override
        public void setAttribute(String attributeName, Object attributeValue) {
            session.setAttribute(attributeName, attributeValue);
        }

        @Override
        public void removeAttribute(String attributeName) {
            session.removeAttribute(attributeName);
        }

        @Override
        public Instant getCreationTime() {
            return session.getCreationTime();
        }

        @Override
        public void setLastAccessedTime(Instant lastAccessedTime) {
            session.setLastAccessedTime(lastAccessedTime);
        }

        @Override
        public Instant getLastAccessedTime() {
            return session.getLastAccessedTime();
        }

        @Override
        public void setMaxInactiveInterval(Duration interval) {
            session.setMaxInactiveInterval(interval);
        }

        @Override
        public Duration getMaxInactiveInterval() {
            return session.getMaxInactiveInterval();
        }

        @Override
        public boolean isExpired() {
            return session.isExpired();
        }
    }
}
