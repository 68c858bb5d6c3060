/*
 * Thread factory for executors that gives each new thread a numbered name. It makes each thread
 * non-daemon, so live pool threads keep the JVM running until the pool is shut down.
 */
package com.mimetia.h5g.hws.aggr;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads prefix-1, prefix-2, ...
 */
public class DefaultThreadFactory implements ThreadFactory {

    private final String namePrefix;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public DefaultThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement on the AtomicInteger keeps numbers unique when several threads call at
        // once. Numbering starts at 1.
        Thread t = new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
        t.setDaemon(false);
        return t;
    }
}
