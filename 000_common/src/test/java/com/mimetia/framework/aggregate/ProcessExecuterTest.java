/*
 * Tests the process executor's per-aggregate locking against a repository backed by an in-memory
 * store. findById inside a process locks the aggregate until the process returns or throws.
 * Another thread that asks for the same aggregate fails once its retries run out, while read-only
 * lookups skip the lock. The retry count is static, so each test lowers it and restores it
 * afterwards.
 */
package com.mimetia.framework.aggregate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.framework.aggregate.lock.CanNotAcquireLockException;
import com.mimetia.framework.aggregate.process.ProcessExecuter;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProcessExecuterTest {

    /**
     * Clones on load and on save, so objects held by the repository never share arrays with stored
     * rows.
     */
    static class MapDao implements EntityCollectionPersistence<String[], String> {
        final Map<String, String[]> rows = new HashMap<>();

        public String[] loadOne(String id) {
            String[] row = rows.get(id);
            return row == null ? null : row.clone();
        }

        public void save(String[] entity) {
            rows.put(entity[0], entity.clone());
        }

        public void remove(String id) {
            rows.remove(id);
        }
    }

    MapDao dao = new MapDao();
    PersistedEntityCollectionRepository<String[], String> repo = new PersistedEntityCollectionRepository<>(dao);

    @BeforeEach
    void fewRetries() {
        // Fewer retries make a lock conflict fail quickly instead of spinning through the default
        // count.
        ProcessExecuter.setLockRetryCount(200);
    }

    @AfterEach
    void defaultRetries() {
        // The count is shared static state, so the default value is restored for later tests.
        ProcessExecuter.setLockRetryCount(100000);
    }

    @Test
    void aggregateStaysLockedUntilTheProcessEndsThenIsReleased() throws Exception {
        repo.put(new String[]{"a", "1"});
        CountDownLatch locked = new CountDownLatch(1);
        CountDownLatch finish = new CountDownLatch(1);
        CompletableFuture<Void> holder = CompletableFuture.runAsync(() -> ProcessExecuter.execute(() -> {
            repo.findById("a");
            locked.countDown();
            finish.await();
            return null;
        }));
        // Waits until the holder thread has locked "a" before testing contention.
        assertTrue(locked.await(5, TimeUnit.SECONDS));
        assertThrows(CanNotAcquireLockException.class, () -> ProcessExecuter.execute(() -> repo.findById("a")));
        // Removal also needs the lock and fails while another thread holds it.
        assertThrows(CanNotAcquireLockException.class, () -> repo.removeById("a"));
        // A missing id returns null, and a read-only lookup reads "a" despite the lock held by the
        // other thread.
        assertEquals("1", ProcessExecuter.execute(() -> repo.findById("b") == null ? repo.findByIdReadOnly("a")[1] : null));
        finish.countDown();
        // Waits for the holder's process to end so that its lock is released before "a" is locked
        // again.
        holder.get(5, TimeUnit.SECONDS);
        assertEquals("1", ProcessExecuter.execute(() -> repo.findById("a")[1]));
    }

    @Test
    void theOwningThreadReentersAndAFailedProcessReleasesItsLocks() throws Exception {
        repo.put(new String[]{"a", "1"});
        assertThrows(IllegalStateException.class, () -> ProcessExecuter.execute(() -> {
            repo.findById("a");
            // A nested process on the same thread may lock "a" again without failing.
            ProcessExecuter.execute(() -> repo.findById("a"));
            throw new IllegalStateException();
        }));
        // Another thread can lock "a", so the failed process released its lock.
        assertEquals("1", CompletableFuture.supplyAsync(() -> ProcessExecuter.execute(() -> repo.findById("a")[1])).get(5, TimeUnit.SECONDS));
        RuntimeException wrapped = assertThrows(RuntimeException.class, () -> ProcessExecuter.execute(() -> {
            throw new Exception("checked");
        }));
        // A checked exception is wrapped in a RuntimeException that keeps the original as its
        // cause.
        assertEquals("checked", wrapped.getCause().getMessage());
    }

    @Test
    void repositoryWritesThroughItsDao() {
        repo.put(new String[]{"a", "1"});
        String[] found = ProcessExecuter.execute(() -> repo.findById("a"));
        assertEquals("1", found[1]);
        found[1] = "2";
        // Changing the loaded copy leaves the stored row untouched until update is called.
        assertEquals("1", dao.rows.get("a")[1]);
        ProcessExecuter.execute(() -> repo.update(found));
        assertEquals("2", repo.findByIdReadOnly("a")[1]);
        ProcessExecuter.execute(() -> repo.removeById("a"));
        assertNull(dao.loadOne("a"));
        assertNull(repo.findByIdReadOnly("a"));
    }
}
