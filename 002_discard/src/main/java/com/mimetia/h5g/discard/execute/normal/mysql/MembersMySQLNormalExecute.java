/*
 * Deletes member-keyed rows from the "members" MySQL source using only the table mappings in
 * MembersMySQLNormalMapping, with no table-specific work beyond them. Both entry points first
 * reset run status when the previous run reports done, then hand the work to the base class's
 * execute. The offline path runs every mapping; the online path deletes rows for a list of member
 * ids and reports back through the caller's latch.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.MembersMySQLNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MembersMySQLNormalExecute extends AbstractMySQLExecute {

    /**
     * 数据源key
     */
    private static final String SOURCE = "members";

    public MembersMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, DiscardConfiguration configuration) {
        super(new MembersMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId, configuration);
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
        // Checked once without the lock to skip synchronizing in the common case, and again inside
        // it so a thread that waited does not reset status a second time after another thread
        // already has.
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
    public void onlineExecute(final CountDownLatch countDownLatch, final List<Long> ids, Object ... params) {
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
                    // Waits on a local latch sized from countDownLatchSize for the mapped deletes,
                    // then counts down the caller's latch in finally, so the caller's await ends
                    // even when this job throws.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    countDownLatch.countDown();
                }
            }
        });
    }
}
