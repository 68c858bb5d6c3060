/*
 * Binds the discard work for the activities source to that source's JDBC template and its mapping,
 * and runs it on the inherited executor. offlineExecute resets status if the last run finished and
 * then queues executeMappings. onlineExecute does the same reset and then queues a delete of the
 * given ids across the mapped tables. It counts down the caller's latch once that delete ends,
 * whether it succeeded or not.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.ActivitiesMySQLNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ActivitiesMySQLNormalExecute extends AbstractMySQLExecute {

    private static final String SOURCE = "activities";

    public ActivitiesMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId,
                                     DiscardConfiguration configuration) {
        super(new ActivitiesMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId,
                configuration);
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
        // When the previous run has finished, status is reset before new work is queued. The check
        // is repeated inside the lock on this instance so that callers arriving together do not
        // both reset.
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
                executeMappings();
            }
        });
    }

    @Override
    public void onlineExecute(final CountDownLatch countDownLatch, final List<Long> ids, Object... params) {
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
                    // The latch size comes from countDownLatchSize, and executeDeleteMappings is
                    // handed the latch. The await below therefore returns only when that many
                    // countDowns have happened.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // Counted down in finally, so a failed or interrupted delete still releases
                    // whoever waits on the caller's latch.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
