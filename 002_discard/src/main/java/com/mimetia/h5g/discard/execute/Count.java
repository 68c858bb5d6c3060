/*
 * Tracks pending string keys and how long they take to clear: putIfAbsent adds a key and bumps a
 * separate counter only for new keys, while remove drops it and keeps the largest elapsed time
 * since initEpoch.
 */
package com.mimetia.h5g.discard.execute;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Count {

    private Map<String, Boolean> memory = new ConcurrentHashMap<>();

    private AtomicLong size = new AtomicLong(0);

    private long epoch = System.currentTimeMillis();

    private AtomicLong time = new AtomicLong(0);

    public void initEpoch() {
        time.set(0);
        epoch = System.currentTimeMillis();
    }

    public long getTime() {
        return time.get();
    }

    public boolean putIfAbsent(String key) {
        boolean success = memory.putIfAbsent(key, true) == null;
        if (success) {
            size.incrementAndGet();
        }
        return success;
    }

    public boolean contains(String key) {
        return memory.containsKey(key);
    }

    public long size() {
        return size.get();
    }

    public void remove(String id) {
        // Unknown ids return early, changing neither size nor time.
        Boolean removed = memory.remove(id);
        if (removed != null) {
            size.decrementAndGet();
        } else {
            return;
        }
        // time only grows, rechecked under its lock so a smaller diff never overwrites a larger
        // one; epoch 1000 with removals at 1500 and 1300 leaves 500.
        long diff = System.currentTimeMillis() - epoch;
        if (size.get() == 0) {
            synchronized (time) {
                if (diff > time.get()) {
                    time.getAndSet(diff);
                }
            }
        } else if (diff > time.get()) {
            synchronized (time) {
                if (diff > time.get()) {
                    time.getAndSet(diff);
                }
            }
        }
    }

    public Set<String> getAll() {
        // Copies the map first, so the returned set is a snapshot.
        return new HashMap<>(memory).keySet();
    }
}
