package com.mimetia.framework.aggregate.process;

import com.mimetia.framework.aggregate.lock.CanNotAcquireLockException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

/**
 * Runs a unit of work on the caller's thread. Aggregates touched through the locking repository
 * methods stay locked (per repository and id) until the outermost execute returns.
 */
public class ProcessExecuter {

    private record Key(Object owner, Object id) {
    }

    private static final ConcurrentMap<Key, Thread> LOCKS = new ConcurrentHashMap<>();

    private static final ThreadLocal<List<Key>> HELD = new ThreadLocal<>();

    private static int lockRetryCount = 100000;

    public static void setLockRetryCount(int count) {
        lockRetryCount = count;
    }

    public static <T> T execute(Callable<T> callable) {
        if (HELD.get() != null) {
            return call(callable);
        }
        List<Key> held = new ArrayList<>();
        HELD.set(held);
        try {
            return call(callable);
        } finally {
            HELD.remove();
            for (Key key : held) {
                LOCKS.remove(key, Thread.currentThread());
            }
        }
    }

    public static void execute(Runnable runnable) {
        execute(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Runs op holding the lock of owner's aggregate id: inside a process the lock is kept until the
     * process ends, outside one it is released as soon as op returns.
     */
    public static <R> R locked(Object owner, Object id, Supplier<R> op) {
        Key key = new Key(owner, id);
        List<Key> held = HELD.get();
        if (held == null) {
            boolean acquired = lock(key);
            try {
                return op.get();
            } finally {
                if (acquired) {
                    LOCKS.remove(key, Thread.currentThread());
                }
            }
        }
        if (lock(key)) {
            held.add(key);
        }
        return op.get();
    }

    /**
     * Returns false when the current thread already holds the key. As in LeagueLock, the first
     * 100 failed attempts yield, the rest park 1 ns, then CanNotAcquireLockException is thrown.
     */
    private static boolean lock(Key key) {
        Thread me = Thread.currentThread();
        int counter = lockRetryCount;
        int parkCounterValue = Math.max(lockRetryCount - 100, 0);
        for (;;) {
            Thread owner = LOCKS.putIfAbsent(key, me);
            if (owner == null) {
                return true;
            }
            if (owner == me) {
                return false;
            }
            if (counter > parkCounterValue) {
                Thread.yield();
            } else if (counter > 0) {
                LockSupport.parkNanos(1L);
            } else {
                throw new CanNotAcquireLockException();
            }
            counter--;
        }
    }

    private static <T> T call(Callable<T> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
