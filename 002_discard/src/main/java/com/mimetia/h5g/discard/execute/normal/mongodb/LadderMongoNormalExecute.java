/*
 * Deletes member data from the "ladder" MongoDB source for a list of ids; a full offline pass is
 * not supported and fails at once. Before deleting, the member ids are converted with
 * getGlobalIds, and the ladder-specific delete routine works on those global ids instead of the
 * raw ones. The caller's latch is counted down once the work inside the try ends, whether it
 * succeeded or threw.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.LadderMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LadderMongoNormalExecute extends AbstractMongoExecute {

    private static final String SOURCE = "ladder";

    public LadderMongoNormalExecute(ExecuteService executeService,
                                    String mainTableName,
                                    String mainTableId,
                                    Rule executeRule,
                                    String channel) {
        super(new LadderMongoNormalMapping(),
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
        // Throws with the source name as message, so a caller running sources offline can tell
        // which one refused.
        throw new UnsupportedOperationException(SOURCE);
    }

    @Override
    public void onlineExecute(final CountDownLatch countDownLatch, List<Long> ids) {
        if (done()) {
            synchronized (this) {
                // Repeated under the lock so a caller that waited does not reset again if done()
                // no longer holds.
                if (done()) {
                    initStatus();
                }
            }
        }

        execute(new Runnable() {

            @Override
            public void run() {
                // Computed before the try, so both the raw ids and the global ids are available to
                // the error log below.
                List<Long> globalIds = getGlobalIds(ids);
                try {
                    // 分表执行逻辑
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());

                    // 执行数据删除的逻辑
                    executeDeleteMappingsForLadder(tablesCountDownLatch, globalIds);
                    // Holds this worker until the per-call latch, sized from countDownLatchSize,
                    // reaches zero.
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mongo source:{} delete data error,ids:{},globalIds:{}", getSource(), gson.toJson(ids), gson.toJson(globalIds), e);
                } finally {
                    // Releases the caller's latch after success or a logged failure.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
