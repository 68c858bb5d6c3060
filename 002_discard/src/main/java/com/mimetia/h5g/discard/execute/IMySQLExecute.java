/*
 * MySQL counterpart of the Mongo contract, with trailing varargs on the online delete and an extra
 * dropTempIndex step.
 */
package com.mimetia.h5g.discard.execute;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public interface IMySQLExecute {
    String getSource();

    void offlineExecute();

    void onlineExecute(CountDownLatch countDownLatch, List<Long> ids, Object... obj);

    void dropTempIndex();

    ThreadPoolInfo threadPoolInfo();

    Set<String> status();

    long getTotalTime();
}
