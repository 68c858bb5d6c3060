/*
 * Cleans the activities MongoDB source: offlineExecute runs the mapping jobs and the special
 * temporary table step, then a filter job on memberActivityVisitDailyCounter, while onlineExecute
 * deletes the mapped data and that collection's entries for a batch of member ids. Both reset a
 * finished run's status first, and the online path waits on its own table latch before releasing
 * the caller's latch.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.ActivitiesMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/*日常活动 不带有强制删除的玩家id*/
public class ActivitiesMongoNormalExecute extends AbstractMongoExecute {

    private final static String SOURCE = "activities";

    public ActivitiesMongoNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, Rule executeRule, String channel) {
        super(new ActivitiesMongoNormalMapping(), executeService.getMongoTemplate(SOURCE), mainTableName, mainTableId, executeRule, channel);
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
        // done() is checked again under this object's lock, so initStatus runs only if it still
        // holds once the lock is taken.
        if (done()) {// 重入的线程等待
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
                createSpecialsTemporaryTable();
                // The counter collection filter is queued only after executeMappings and
                // createSpecialsTemporaryTable have returned.
                execute("memberActivityVisitDailyCounter", new Runnable() {
                    @Override
                    public void run() {
                        filterPrefixRegexMongoTable("memberActivityVisitDailyCounter", "_id","@");
                    }
                });
            }
        });

    }

    @Override
    public void onlineExecute(CountDownLatch countDownLatch, List<Long> ids) {
        if (done()) {// 重入的线程等待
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
                   // Shared by the mapping deletes and the counter job; await below blocks until
                   // it reaches zero, so its starting count from countDownLatchSize must match the
                   // count-downs that arrive.
                   CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                   executeDeleteMappings(tablesCountDownLatch, ids);
                   execute(tablesCountDownLatch,"memberActivityVisitDailyCounter", new Runnable() {
                       @Override
                       public void run() {

                           filterDeletePrefixRegexMongoTable("memberActivityVisitDailyCounter","_id","@", ids);
                       }
                   });
                   tablesCountDownLatch.await();
               } catch (Exception e) {
                   logger.error("mongo source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
               }finally {
                   // Runs whether the deletes succeed or throw, so the caller's latch is counted
                   // down once when this job ends.
                   countDownLatch.countDown();
               }
            }
        });
    }
}
