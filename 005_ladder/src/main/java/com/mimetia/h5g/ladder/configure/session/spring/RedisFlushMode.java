package com.mimetia.h5g.ladder.configure.session.spring;

/**
 * Determines how Session changes should be flushed to the Redis.
 *
 */
public enum RedisFlushMode {
    /**
     * Only writes changes to Redis when the session is saved.
     */
    ON_SAVE,

    /**
     * Writes changes to Redis immediately
     */
    IMMEDIATE;
}
