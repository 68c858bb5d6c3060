/*
 * Processes member data in the "hall" MongoDB source, either as a full offline pass or, online, by
 * deleting the data of a given list of member ids. Both entry points first reset status when the
 * previous run reports done(). They then hand their work to the inherited execute(...) overloads.
 * Generic tables come from HallMongoNormalMapping. The three pack tables are written out by hand
 * because they chain: hTGPlayerPackDTO is keyed by memberId, while hTGPackItem and
 * hTGSourceObjectEquip are reached only through that table's pack ids.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.HallMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HallMongoNormalExecute extends AbstractMongoExecute {

    /**
     * Source key used to look up the MongoTemplate in the constructor and returned by getSource()
     * for the error log.
     */
    private static final String SOURCE = "hall";

    public HallMongoNormalExecute(ExecuteService executeService,
                                  String mainTableName,
                                  String mainTableId,
                                  Rule executeRule,
                                  String channel) {
        // Each instance gets its own mapping object and the template registered under "hall". The
        // remaining arguments pass to the base class unchanged.
        super(new HallMongoNormalMapping(),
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
                // The second done() check, made under the lock on this, keeps a caller that waited
                // on the lock from calling initStatus() again if done() no longer holds after the
                // first reset.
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

                // 创建临时表
                createSpecialsTemporaryTable();
                // The pack chain is nested: both child tasks are scheduled only after
                // hTGPlayerPackDTO has been filtered by memberId, since each child names
                // hTGPlayerPackDTO as its reference table.
                execute("hTGPlayerPackDTO", new Runnable() {

                    @Override
                    public void run() {
                        filterMongoTable("hTGPlayerPackDTO", "memberId");

                        execute("hTGPackItem", new Runnable() {

                            @Override
                            public void run() {
                                customFilterMongoTableForIdLong("hTGPackItem", "packId", "hTGPlayerPackDTO");
                            }
                        });
                        execute("hTGSourceObjectEquip", new Runnable() {

                            @Override
                            public void run() {
                                // packItemId goes through the prefix-regex variant with "@" as
                                // separator, unlike hTGPackItem, which uses the plain Long-id
                                // filter on packId.
                                customFilterPrefixRegexMongoTableForIdLong("hTGSourceObjectEquip", "packItemId", "@", "hTGPlayerPackDTO");
                            }
                        });
                    }
                });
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
                    // A fresh latch per call, sized from countDownLatchSize when this task runs.
                    // await() below holds this worker until the latch reaches zero, so the
                    // caller's latch is counted down only afterwards.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());

                    // 执行数据删除的逻辑
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    execute(tablesCountDownLatch, "hTGPlayerPackDTO", new Runnable() {

                        @Override
                        public void run() {
                            // Deletes the player-pack documents whose memberId is in ids and
                            // returns their packId values as Long. The two child deletes below use
                            // this list, so they are scheduled only after this call returns.
                            List<Long> packIds = filterFindAndDeleteMongoTable("hTGPlayerPackDTO", "memberId", ids, Long.class, "packId", Long.class);
                            execute(tablesCountDownLatch, "hTGPackItem", new Runnable() {

                                @Override
                                public void run() {
                                    filterDeleteMongoTable("hTGPackItem", "packId", packIds, Long.class);
                                }
                            });
                            execute(tablesCountDownLatch, "hTGSourceObjectEquip", new Runnable() {

                                @Override
                                public void run() {
                                    // Same packIds as hTGPackItem, but matched through the
                                    // prefix-regex delete on packItemId with "@" as separator.
                                    filterDeletePrefixRegexMongoTable("hTGSourceObjectEquip", "packItemId", "@", packIds);
                                }
                            });
                        }
                    });

                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    // Restores the interrupt flag when await() was interrupted, so code further up
                    // this thread still sees it.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    logger.error("mongo source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally, so the caller waiting on countDownLatch is released once this
                    // source ends, whether the deletes succeeded or threw.
                    countDownLatch.countDown();
                }
            }
        });
    }

}
