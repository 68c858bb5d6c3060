package com.mimetia.h5g.id;

import java.util.concurrent.ThreadLocalRandom;

import org.springframework.stereotype.Service;

@Service
public class IdGeneratorService {

    private final Snowflake snowflake = new Snowflake();

    public long generateId() {
        return snowflake.generateKey();
    }

    public String generateStringId() {
        return String.valueOf(generateId());
    }

    /**
     * A random positive int: callers check it against the ids they hold.
     */
    public int generateIntId() {
        return ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE);
    }
}
