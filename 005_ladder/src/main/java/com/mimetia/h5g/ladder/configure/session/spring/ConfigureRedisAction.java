package com.mimetia.h5g.ladder.configure.session.spring;

import org.springframework.data.redis.connection.RedisConnection;

/**
 * Strategy interface for configuring {@link org.springframework.data.redis.connection.RedisConnection}'s
 * if necessary.
 *
 */
public interface ConfigureRedisAction {
    /**
     * Used when configuring redis is disabled.
     */
    ConfigureRedisAction NO_OP = new ConfigureRedisAction() {
        public void configure(RedisConnection connection) {
        }
    };

    void configure(RedisConnection connection);
}
