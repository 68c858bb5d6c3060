/*
 * Provides a reentrant lock per key, held in a concurrent map, plus a small stress-test harness.
 * execute acquires the key through lock, runs the task and releases the key in finally. lock first
 * tries to insert a fresh entry, then tries re-entry by the owning thread, and otherwise yields or
 * parks until its retry budget runs out. An entry is added on first acquisition and removed when
 * its hold count drops back to zero.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.framework.aggregate.lock.CanNotAcquireLockException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.apache.commons.lang3.tuple.Pair;

public class LeagueLock<ID> {
    /**
     * Maps each held key to its owner's thread id and hold count; the count is atomic, so re-entry
     * and release change it in place without replacing the entry.
     */
    private ConcurrentMap<ID, Pair<Long,AtomicInteger>> locks = new ConcurrentHashMap<>();
    /**
     * Failed attempts tolerated per lock call; the first 100 yield and the rest park. It is read
     * once per call, so a change affects only later calls.
     */
    private int lockRetryCount = 100000;
    public int getLockRetryCount() {
        return lockRetryCount;
    }
    public void setLockRetryCount(int lockRetryCount) {
        this.lockRetryCount = lockRetryCount;
    }
    /**
     * putIfAbsent makes check and insert atomic, so of several racing threads exactly one gets
     * true, with a hold count of 1.
     */
    private boolean createLock(ID id){
        return locks.putIfAbsent(id, Pair.of(Thread.currentThread().getId(), new AtomicInteger(1))) == null;
    }
    /**
     * Returns false when the key is free or held by another thread; a key freed between the failed
     * createLock and this read also lands here, and lock just retries.
     */
    private boolean reentrant(ID id){
        Pair<Long,AtomicInteger> value = locks.get(id);
        if (value == null){
            return false;
        }
        if (value.getLeft()==Thread.currentThread().getId()){
            value.getRight().incrementAndGet();
            return true;
        }else{
            return false;
        }
    }
    /**
     * Only the owner can drop a hold, and the key becomes free to other threads once the count
     * reaches zero. A non-owner changes nothing, so the release in execute after a failed
     * acquisition leaves the real owner's entry intact.
     */
    private void unlock(ID id){
        Pair<Long,AtomicInteger> value = locks.get(id);
        if (value == null){
            return;
        }
        if (value.getLeft()==Thread.currentThread().getId()){
            int count = value.getRight().decrementAndGet();
            if (count == 0){
                locks.remove(id);
            }
        }
    }
    /**
     * With the default 100000, counter falls from 100000 to 99900 through 100 yields, then to 0
     * through parks of one requested nanosecond, and the next failure throws. With a budget of 50,
     * parkCounterValue is clamped to 0, so all 50 retries yield.
     */
    private void lock(ID id){
        int counter = lockRetryCount;
        int parkCounterValue = lockRetryCount - 100;
        if (parkCounterValue <0){
            parkCounterValue = 0;
        }
        int failCounterValue = 0;
        for (;;){
            boolean result = createLock(id);
            if (result){
                return;
            }
            result = reentrant(id);
            if (result){
                return;
            }
            if (counter > parkCounterValue){
                counter--;
                Thread.yield();
                continue;
            }
            if (counter > failCounterValue){
                counter--;
                LockSupport.parkNanos(1L);

            }else{
                // Reached when counter is 0, at once on the first failure if lockRetryCount is 0
                // or negative.
                throw new CanNotAcquireLockException();
            }

        }
    }
    /**
     * Errors from acquiring the lock or from the task are rethrown as RuntimeException naming the
     * id; a nested call by the same thread only lowers the hold count back to the outer level.
     */
    public void execute(ID id, Runnable runnable){
        try{
            lock(id);
            runnable.run();
        }catch (Exception e){
            throw new RuntimeException("id " + id + " error", e);
        }finally {
            unlock(id);
        }

    }
    public static class Count{
        private AtomicInteger count = new AtomicInteger(0);
        public void inc(){
            count.incrementAndGet();
        }
        public void dec(){
            count.decrementAndGet();
        }
        public int get(){
            return count.get();
        }
    }
    /**
     * Re-enters execute on the same key while holding it; since reentrantCount is decremented on
     * the instance, one created with 5 runs 6 times, raising the hold count to 6.
     */
    public static class LockRunnable implements Runnable {
        private String id;
        private LeagueLock<String> leagueLock;
        private int reentrantCount;
        private Count successCount;
        private Count errorCount;
        public LockRunnable(String id, LeagueLock<String> leagueLock, int reentrantCount, Count successCount, Count errorCount) {
            this.id = id;
            this.leagueLock = leagueLock;
            this.reentrantCount = reentrantCount;
            this.successCount = successCount;
            this.errorCount = errorCount;
        }
        @Override
        public void run() {
            successCount.inc();
            System.out.println(successCount.get());
            if (reentrantCount > 0){
                reentrantCount--;
                try{
                    leagueLock.execute(id, this);
                }catch (Exception ex){
                    errorCount.inc();
                }
            }
        }
    }
    /**
     * Submits size tasks on the key "1" to a 500-thread pool and waits for all of them before
     * printing the error total.
     */
    public static void testCount(int size, int reentrantCount){
        ExecutorService executorService = Executors.newScheduledThreadPool(500);
        CountDownLatch countDownLatch = new CountDownLatch(size);
        LeagueLock<String> leagueLock = new LeagueLock<>();
        final String id = "1";
        Count successCount = new Count();
        Count errorCount = new Count();
        for (int i = 0; i < size; i++) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        leagueLock.execute(id, new LockRunnable(id, leagueLock, reentrantCount, successCount, errorCount));
                    }catch (Exception ex){
                        // When the outer acquisition fails, none of the reentrantCount + 1 runs
                        // happen, so that many errors are recorded.
                        for (int x = 0; x < reentrantCount+1; x++){
                            errorCount.inc();
                        }
                    }

                    // Counted down after the catch so the latch also reaches zero for failed
                    // tasks.
                    countDownLatch.countDown();
                }
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        executorService.shutdown();
        System.out.println("errorCount:" + errorCount.get());
    }
    /**
     * Two threads lock key "1" and never unlock, so one gets it at once and the other spins
     * through its whole budget before the exception is swallowed.
     */
    public static void testLockTime(){
        String id = "1";
        LeagueLock<String> leagueLock = new LeagueLock<>();
        for (int i = 0; i < 2; i++) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    long start = System.currentTimeMillis();
                    try{
                        leagueLock.lock(id);
                    }catch (Exception e){

                    }
                    long end = System.currentTimeMillis();
                    // Integer division: anything under 1000 ms prints 0.
                    System.out.println((end-start)/1000);
                }
            }).start();
        }
    }

    /**
     * Runs 1,000,000 tasks of 6 runs each, then loops forever, which keeps the process alive after
     * the pool shuts down.
     */
    public static void main(String[] args) {
        testCount(1000_000,5);
        while (true){
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
