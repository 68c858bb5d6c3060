package com.mimetia.framework.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * FIFO holding at most limit elements; offering to a full queue drops the oldest one.
 */
public class LimitQueue<E> {

    private final int limit;

    private final Deque<E> queue = new ArrayDeque<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized boolean offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public synchronized E poll() {
        return queue.poll();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }
}
