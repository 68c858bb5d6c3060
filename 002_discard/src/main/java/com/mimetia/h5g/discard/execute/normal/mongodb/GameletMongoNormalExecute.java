/*
 * Cleans the gamelet MongoDB source: offlineExecute runs the mapping jobs, then queues filters on
 * the user action, registration and task collections, while onlineExecute deletes documents for a
 * given list of member ids. Task collections drive their dependants: the updater and action-type
 * collections are handled inside the job for taskDTO or fssTaskDTO, after that parent step
 * returns. Offline they are matched against the parent collection; online they use the _id values
 * the parent delete returned. Both entry points first reset the status when the previous run is
 * done, and onlineExecute releases the caller's latch once its table latch reaches zero or an
 * error has been logged.
 */
package com.mimetia.h5g.discard.execute.normal.mongodb;

import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMongoExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mongodb.mapping.GameletMongoNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/*不带有强制删除的玩家id*/
public class GameletMongoNormalExecute extends AbstractMongoExecute {

    private final static String SOURCE = "gamelet";

    /**
     * The SOURCE name picks the Mongo template from ExecuteService; executeRule goes to the base
     * class, while getRule below answers Rule.normal regardless of it.
     */
    public GameletMongoNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, Rule executeRule, String channel) {
        super(new GameletMongoNormalMapping(), executeService.getMongoTemplate(SOURCE), mainTableName, mainTableId, executeRule, channel);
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
        // A finished earlier run is reset before new work is queued; done() is checked again under
        // this object's lock, so initStatus runs only if done() still holds once the lock is
        // taken.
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
                // The mapping jobs and the special temporary table step are called first in this
                // job, before any of the per-collection filters below are queued.
                executeMappings();
                createSpecialsTemporaryTable();
                execute("userActionDTO", new Runnable() {
                    @Override
                    public void run() {
                        filterMongoTableForIdString("userActionDTO", "userId");
                    }
                });

                execute("userActionTaskRegisterDTO", new Runnable() {
                    @Override
                    public void run() {
                        filterMongoTableForIdString("userActionTaskRegisterDTO", "userId");
                    }
                });

                execute("fssUserActionTaskRegisterDTO", new Runnable() {
                    @Override
                    public void run() {
                        filterMongoTableForIdString("fssUserActionTaskRegisterDTO", "userId");
                    }
                });

                // The two fssTask child filters are queued only after filterMongoTableForIdString
                // on fssTaskDTO returns, because customFilterMongoTableForIdString matches their
                // _id against fssTaskDTO; moving them out of this job would lose that ordering.
                execute("fssTaskDTO",new Runnable() {
                    @Override
                    public void run() {
                        filterMongoTableForIdString("fssTaskDTO", "userId");
                        execute("fssTaskUpdaterDTO",new Runnable() {
                            @Override
                            public void run() {
                                customFilterMongoTableForIdString("fssTaskUpdaterDTO", "_id", "fssTaskDTO");

                            }
                        });

                        execute("fssTaskUpdateUserActionTypesDTO",new Runnable() {
                            @Override
                            public void run() {
                                customFilterMongoTableForIdString("fssTaskUpdateUserActionTypesDTO", "_id", "fssTaskDTO");
                            }
                        });

                    }
                });

                // Same parent-first order as for fssTaskDTO, applied to taskDTO and its two child
                // collections.
                execute("taskDTO",new Runnable() {
                    @Override

                    public void run() {
                        filterMongoTableForIdString("taskDTO", "userId");

                        execute("taskUpdaterDTO",new Runnable() {
                            @Override
                            public void run() {

                                customFilterMongoTableForIdString("taskUpdaterDTO", "_id", "taskDTO");
                            }
                        });

                        execute("taskUpdateUserActionTypesDTO",new Runnable() {
                            @Override
                            public void run() {
                                customFilterMongoTableForIdString("taskUpdateUserActionTypesDTO", "_id", "taskDTO");
                            }
                        });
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
                    // One latch, started at the base class's countDownLatchSize, is shared by the
                    // mapping deletes and every table job below, including the nested child jobs.
                    // If fewer count-downs ever arrive, await below blocks indefinitely, so adding
                    // or removing a job here must keep that count in step.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    // The mapping deletes get the same latch and id list as the table jobs.
                    executeDeleteMappingsGlt(tablesCountDownLatch, ids);

                    execute(tablesCountDownLatch,"userActionDTO",new Runnable() {
                        @Override
                        public void run() {
                            // Online deletes match memberId with Long.class, the element type of
                            // ids, whereas the offline pass above filters on userId.
                            filterDeleteMongoTable("userActionDTO", "memberId", ids,Long.class);
                        }
                    });

                    execute(tablesCountDownLatch,"userActionTaskRegisterDTO",new Runnable() {
                        @Override
                        public void run() {
                            filterDeleteMongoTable("userActionTaskRegisterDTO", "memberId", ids,Long.class);
                        }
                    });
                    execute(tablesCountDownLatch,"fssUserActionTaskRegisterDTO",new Runnable() {
                        @Override
                        public void run() {
                            filterDeleteMongoTable("fssUserActionTaskRegisterDTO", "memberId",ids, Long.class);
                        }
                    });

                    execute(tablesCountDownLatch,"fssTaskDTO", new Runnable() {
                        @Override
                        public void run() {
                            // Returns a List<String> taken from the "_id" field, as String.class,
                            // of fssTaskDTO for these member ids. The child deletes below need
                            // that list, which is why they are queued from inside this job and not
                            // beside it.
                            List<String> taskIds = filterFindAndDeleteMongoTable("fssTaskDTO", "memberId", ids, Long.class, "_id",String.class);
                            // Child jobs are registered on the same tablesCountDownLatch as their
                            // parent.
                            execute(tablesCountDownLatch,"fssTaskUpdaterDTO",new Runnable() {
                                @Override
                                public void run() {
                                    // Children delete by _id with String.class, matching the
                                    // element type of taskIds; an empty taskIds list still reaches
                                    // this call.
                                    filterDeleteMongoTable("fssTaskUpdaterDTO", "_id", taskIds,String.class);
                                }
                            });

                            execute(tablesCountDownLatch,"fssTaskUpdateUserActionTypesDTO",new Runnable() {
                                @Override
                                public void run() {
                                    filterDeleteMongoTable("fssTaskUpdateUserActionTypesDTO", "_id", taskIds,String.class);
                                }
                            });
                        }
                    });

                    execute(tablesCountDownLatch,"taskDTO",new Runnable() {
                        @Override
                        public void run() {
                            // The same find-then-delete step for taskDTO, whose returned ids feed
                            // the two child deletes below.
                            List<String> taskIds = filterFindAndDeleteMongoTable("taskDTO", "memberId",ids, Long.class, "_id",String.class);

                            execute(tablesCountDownLatch,"taskUpdaterDTO",new Runnable() {
                                @Override
                                public void run() {
                                    filterDeleteMongoTable("taskUpdaterDTO", "_id", taskIds,String.class);
                                }
                            });

                            execute(tablesCountDownLatch,"taskUpdateUserActionTypesDTO",new Runnable() {
                                @Override
                                public void run() {
                                    filterDeleteMongoTable("taskUpdateUserActionTypesDTO", "_id", taskIds,String.class);
                                }
                            });
                        }
                    });

                    execute(tablesCountDownLatch,"activeMemberLoginSignInDTO", new Runnable() {
                        @Override
                        public void run() {

                            // activeMemberLoginSignInDTO is cleared with the prefix-regex delete
                            // on _id, given "@" and the ids, and only in the online pass; the
                            // offline pass does not touch it.
                            filterDeletePrefixRegexMongoTable("activeMemberLoginSignInDTO","_id","@", ids);
                        }
                    });
                    // Blocks this worker until the table latch reaches zero, so the caller's latch
                    // is counted down only after all table work is accounted for or an exception
                    // breaks out.
                    tablesCountDownLatch.await();

                } catch (Exception e) {
                    // An interrupted await restores the thread's interrupt flag before logging, so
                    // code further up this worker thread can still see the interruption.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    logger.error("mongo source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally, so the caller waiting on countDownLatch is released once per
                    // call even when the deletes fail, after the failed batch's ids have been
                    // logged as JSON.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
