/*
 * Each instance owns a fixed thread pool, sized by default to twice the processor count, and
 * process hands work to it and returns at once.
 */
package com.mimetia.framework.msg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the message listeners: process runs the work on the receiver's own pool and logs what
 * escapes it.
 */
public abstract class BaseMsgReceiver {

    private static final Logger logger = LoggerFactory.getLogger(BaseMsgReceiver.class);

    private final ExecutorService executor;

    public BaseMsgReceiver() {
        this(Runtime.getRuntime().availableProcessors() * 2);
    }

    public BaseMsgReceiver(int threads) {
        // Daemon threads keep the pool from holding the JVM open; each thread is named after the
        // concrete subclass.
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread thread = new Thread(r, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
    }

    protected void process(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                logger.error("{} process error", getClass().getSimpleName(), e);
            }
        });
    }
}
