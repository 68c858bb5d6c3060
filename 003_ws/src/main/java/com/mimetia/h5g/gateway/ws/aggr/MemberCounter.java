/*
 * Counts one member's messages both overall and within a time window; touch is synchronized, so
 * its reads and resets of the atomic fields happen as one step.
 */
package com.mimetia.h5g.gateway.ws.aggr;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.tuple.Triple;

public class MemberCounter {

    private final String memberId;

    private final AtomicLong messageCount = new AtomicLong(0);
    private final AtomicLong heartbeatCount = new AtomicLong(0);

    private final AtomicLong updateTime = new AtomicLong(System.currentTimeMillis());

    public MemberCounter(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    /**
     * diff is in milliseconds, measured from the window's first touch, and the first call always
     * opens a window because heartbeatCount starts at 0. Example with diff 30000: the first call
     * gives (TRUE,1,1), 10 s later (FALSE,2,2), and 40 s after the first (TRUE,1,3).
     */
    public synchronized Triple<Boolean, Long, Long> touch(long diff) {
        long message = messageCount.incrementAndGet();
        if (heartbeatCount.get() != 0 && (System.currentTimeMillis() - updateTime.get()) <= diff) {
            return Triple.of(Boolean.FALSE, heartbeatCount.incrementAndGet(), message);
        }
        heartbeatCount.getAndSet(1);
        updateTime.getAndSet(System.currentTimeMillis());
        return Triple.of(Boolean.TRUE, 1L, message);
    }
}
