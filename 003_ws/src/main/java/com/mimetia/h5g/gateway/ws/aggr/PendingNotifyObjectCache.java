/*
 * Holds objects waiting for one member in a LimitQueue sized at construction: add feeds it and
 * take drains it. createTime records when the cache was built and is not changed by add or take.
 */
package com.mimetia.h5g.gateway.ws.aggr;

import com.mimetia.framework.util.LimitQueue;

public class PendingNotifyObjectCache {

    private final String memberId;

    private final LimitQueue<Object> cachedObjectQueue;

    private final long createTime;

    /**
     * size goes straight to the LimitQueue constructor, which decides what happens when the queue
     * fills.
     */
    public PendingNotifyObjectCache(String memberId, int size) {
        this.memberId = memberId;
        this.createTime = System.currentTimeMillis();
        this.cachedObjectQueue = new LimitQueue<>(size);
    }

    public String getMemberId() {
        return memberId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void add(Object obj) {
        cachedObjectQueue.offer(obj);
    }

    public Object take() {
        return cachedObjectQueue.poll();
    }

    public int size() {
        return cachedObjectQueue.size();
    }

    public boolean isEmpty() {
        return cachedObjectQueue.isEmpty();
    }
}
