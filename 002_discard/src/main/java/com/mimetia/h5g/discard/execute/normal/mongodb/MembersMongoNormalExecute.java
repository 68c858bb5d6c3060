/*
 * Handles the "members" MongoDB source using only the generic table list from
 * MembersMongoNormalMapping, with no hand-written table chains. The offline pass runs
 * executeMappings() on a worker. The online pass deletes the documents for the given ids, waits on
 * a per-call latch, then counts down the caller's latch. Both entry points reset status first when
 * the previous run reports done().
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.MembersMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MembersMongoNormalExecute extends AbstractMongoExecute {

    private static final String SOURCE = "members";

    public MembersMongoNormalExecute(ExecuteService executeService,
                                     String mainTableName,
                                     String mainTableId,
                                     Rule executeRule,
                                     String channel) {
        super(new MembersMongoNormalMapping(),
                executeService.getMongoTemplate(SOURCE),
                mainTableName,
                mainTableId,
                executeRule,
                channel);
    }

    @Override
    public Rule getRule() {
        return Rule.normal;
    }

    @Override
    public String getSource() {
        return SOURCE;
    }

    @Override
    public void offlineExecute() {
        if (done()) {
            synchronized (this) {
                // The second done() check inside the lock stops a caller that waited on it from
                // calling initStatus() again if the first caller's reset already changed done().
                if (done()) {
                    initStatus();
                }
            }
        }

        execute(new Runnable() {

            @Override
            public void run() {
                executeMappings();
            }
        });
    }

    @Override
    public void onlineExecute(final CountDownLatch countDownLatch, final List<Long> ids) {
        if (done()) {
            synchronized (this) {
                if (done()) {
                    initStatus();
                }
            }
        }

        execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sized from countDownLatchSize at the moment the task runs on the worker, not
                    // when onlineExecute was called.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());

                    // 执行数据删除的逻辑
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    // Blocks until the per-call latch reaches zero; an exception here or in the
                    // deletes is caught and logged with the ids rather than thrown.
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mongo source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally, so a failed delete still releases the caller waiting on
                    // countDownLatch.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
