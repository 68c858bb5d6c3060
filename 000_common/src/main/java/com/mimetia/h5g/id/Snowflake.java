package com.mimetia.h5g.id;

/**
 * 64-bit ids: milliseconds since 2020-01-01 UTC in the high bits, then a 10-bit worker id and a
 * 12-bit sequence within the millisecond.
 */
public class Snowflake {

    private static final long EPOCH = 1577836800000L;

    private final long workerId;

    private long lastTime = -1L;

    private long sequence;

    public Snowflake() {
        this(0L);
    }

    public Snowflake(long workerId) {
        this.workerId = workerId & 0x3ff;
    }

    public synchronized Long generateKey() {
        long time = System.currentTimeMillis();
        if (time < lastTime) {
            time = lastTime;
        }
        if (time == lastTime) {
            sequence = (sequence + 1) & 0xfff;
            if (sequence == 0) {
                while ((time = System.currentTimeMillis()) <= lastTime) {
                    Thread.onSpinWait();
                }
            }
        } else {
            sequence = 0;
        }
        lastTime = time;
        return ((time - EPOCH) << 22) | (workerId << 12) | sequence;
    }
}
