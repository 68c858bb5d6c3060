/*
 * Binds the discard work for the mall source to its JDBC template and mapping. Only the online
 * path does anything: it resets status if the last run finished, then queues a delete of the given
 * ids across the mapped tables. It counts down the caller's latch when that delete ends.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.MallMySQLNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MallMySQLNormalExecute extends AbstractMySQLExecute {

    private static final String SOURCE = "mall";

    public MallMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId,
                                     DiscardConfiguration configuration) {
        super(new MallMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId,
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

    /**
     * Does nothing, so an offline run for this source leaves every table untouched and returns at
     * once.
     */
    @Override
    public void offlineExecute() {

    }

    @Override
    public void onlineExecute(final CountDownLatch countDownLatch, final List<Long> ids, Object... params) {
        // The re-check under the lock stops callers arriving together from both resetting status.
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
                    // Sized by countDownLatchSize and given to executeDeleteMappings; await waits
                    // for that many countDowns.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally, so the caller is released even if the delete throws.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
