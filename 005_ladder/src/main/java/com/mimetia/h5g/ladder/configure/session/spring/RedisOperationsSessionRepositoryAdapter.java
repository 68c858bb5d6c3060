/*
 * Implements the channel-aware session repository by routing each call to a
 * RedisOperationsSessionRepository looked up by the channel's name in a map supplied at
 * construction. save, findById and deleteById all go through one lookup helper; when the channel
 * is null or has no repository, the helper logs a warning and the operation is skipped, with
 * findById returning null. Session creation is refused outright.
 */
package com.mimetia.h5g.ladder.configure.session.spring;

import com.mimetia.h5g.auth.ChannelConstant;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedisOperationsSessionRepositoryAdapter implements ChannelSessionRepository<RedisOperationsSessionRepository.RedisSession> {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Keyed by ChannelConstant.getName(); the map reference is kept as given, so entries added to
     * it later are also seen.
     */
    private Map<String, RedisOperationsSessionRepository> redisOperationsSessionRepositories;

    public RedisOperationsSessionRepositoryAdapter(Map<String, RedisOperationsSessionRepository> redisOperationsSessionRepositories) {
        this.redisOperationsSessionRepositories = redisOperationsSessionRepositories;
    }

    /**
     * The message argument only labels the warning with the operation name, such as "save", and a
     * null return tells callers to skip the operation.
     */
    private RedisOperationsSessionRepository getRedisOperationsSessionRepository(ChannelConstant channel, String message) {
        if (channel == null) {
            logger.warn("channel is not exists {} session failure", message);
            return null;
        }

        RedisOperationsSessionRepository redisOperationsSessionRepository = redisOperationsSessionRepositories.get(channel.getName());

        if (redisOperationsSessionRepository == null) {
            logger.warn("channel:{} {} session failure,reason redisOperationsSessionRepository not found", channel.getName(), message);
            return null;
        }

        return redisOperationsSessionRepository;
    }

    @Override
    public RedisOperationsSessionRepository.RedisSession createSession(ChannelConstant channel) {
        // Every call throws, so this adapter can only save, find or delete sessions that already
        // exist.
        throw new UnsupportedOperationException("ladder application unsupport create session operation");
    }

    @Override
    public void save(RedisOperationsSessionRepository.RedisSession session, ChannelConstant channel) {
        RedisOperationsSessionRepository redisOperationsSessionRepository = getRedisOperationsSessionRepository(channel, "save");

        // With no repository for the channel, save does nothing beyond the warning, so the session
        // is not stored.
        if (redisOperationsSessionRepository != null) {
            redisOperationsSessionRepository.save(session);
        }
    }

    @Override
    public RedisOperationsSessionRepository.RedisSession findById(String id, ChannelConstant channel) {
        RedisOperationsSessionRepository redisOperationsSessionRepository = getRedisOperationsSessionRepository(channel, "findById");

        if (redisOperationsSessionRepository != null) {
            return redisOperationsSessionRepository.findById(id);
        }

        return null;
    }

    @Override
    public void deleteById(String id, ChannelConstant channel) {
        RedisOperationsSessionRepository redisOperationsSessionRepository = getRedisOperationsSessionRepository(channel, "deleteById");

        if (redisOperationsSessionRepository != null) {
            redisOperationsSessionRepository.deleteById(id);
        }
    }
}
