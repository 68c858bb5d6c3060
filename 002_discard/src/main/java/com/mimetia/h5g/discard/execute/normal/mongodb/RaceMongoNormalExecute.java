/*
 * Handles the "race" MongoDB source. Besides the per-member tables in RaceMongoNormalMapping, it
 * drops every table returned by the mapping's getDelete(). Offline, executeMappings() runs first
 * and then one drop task per listed table is submitted. Online, the id-based deletes and the drops
 * share one per-call latch, which is awaited before the caller's latch is counted down. Status is
 * reset first when the previous run reports done().
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.RaceMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RaceMongoNormalExecute extends AbstractMongoExecute {

    private static final String SOURCE = "race";

    public RaceMongoNormalExecute(ExecuteService executeService,
                                  String mainTableName,
                                  String mainTableId,
                                  Rule executeRule,
                                  String channel) {
        super(new RaceMongoNormalMapping(),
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
                // The repeated check under the lock keeps a waiting caller from calling
                // initStatus() a second time if done() has changed.
                if (done()) {
                    initStatus();
                }
            }
        }

        execute(new Runnable() {

            @Override
            public void run() {
                // 执行普通表
                executeMappings();

                // 删除指定表
                List<String> tableNames = getMappings().getDelete();
                // One named task per table, so each drop is scheduled on its own. An empty
                // getDelete() list means the loop submits nothing and only the mapped tables are
                // processed.
                for (final String tableName : tableNames) {
                    execute(tableName, new Runnable() {

                        @Override
                        public void run() {
                            dropTable(tableName);
                        }
                    });
                }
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
                    // Created before the deletes and drops are submitted, since every task below
                    // is handed this same latch.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());

                    // 执行数据删除的逻辑
                    executeDeleteMappings(tablesCountDownLatch, ids);

                    // 删除指定表
                    List<String> tableNames = getMappings().getDelete();
                    for (final String tableName : tableNames) {
                        // Online, the drops are tied to tablesCountDownLatch like the id deletes,
                        // so the await() below covers them too; the offline loop passes no latch.
                        execute(tablesCountDownLatch, tableName, new Runnable() {

                            @Override
                            public void run() {
                                dropTable(tableName);
                            }
                        });
                    }
                    // Holds this worker until the shared latch reaches zero; failures up to here
                    // are logged with the ids and not rethrown.
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mongo source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // Always counts down the caller's latch, even after an error.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
