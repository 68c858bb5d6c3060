/*
 * Runs the discard work for the hall source against its MySQL template. The offline path first
 * runs the plain mappings, then two queued chains for tables that need ordered steps. The storage
 * slot chain filters the four item shards by owner, copies the items, and filters weapon,
 * game_character, prop and storage_slot_time_limit in parallel. Only after those four finish does
 * it drop storage_slot_item_last. The pack chain drops a constraint, filters pack, and only then
 * queues member_packs and storage_slot_item_pack_item. The online path deletes the given ids
 * through the delete mappings and then signals the caller's latch.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.HallMySQLNormalMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HallMySQLNormalExecute extends AbstractMySQLExecute {


    private static final String SOURCE = "hall";

    public HallMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId,
                                     DiscardConfiguration configuration) {
        super(new HallMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId,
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
        // Resets status only if the last run finished; the re-check under the lock keeps callers
        // arriving together from both resetting.
        if (done()) {
            synchronized (this) {
                if (done()) {
                    initStatus();
                }
            }
        }
        // Everything below runs on the executor, so offlineExecute returns before any table is
        // touched.
        execute(new Runnable() {
            @Override
            public void run() {
                executeMappings();

                execute("storage_slot_item", new Runnable() {
                    @Override
                    public void run() {
                        List<String> tables = new ArrayList<>();
                        tables.add("storage_slot_item_0");
                        tables.add("storage_slot_item_1");
                        tables.add("storage_slot_item_2");
                        tables.add("storage_slot_item_3");
                        // All four shard names contain storage_slot_item, so each shard is
                        // filtered on owner_id.
                        for (String table : tables) {
                            if (table.contains("storage_slot_item")) {
                                filterMySQLTable(table, "owner_id", true);
                            }
                        }

                        // Runs after all four shards are filtered, and before any of the four
                        // dependent filters are queued.
                        copyStorageSlotItem();
                        // The count of four matches the four tasks queued below, and each of them
                        // counts down once. Adding or removing a task means changing this number,
                        // or the drop below waits forever or runs too early.
                        CountDownLatch filtersDone = new CountDownLatch(4);
                        execute("weapon", new Runnable() {
                            @Override
                            public void run() {
                                storageSlotItemFilterMySQLTable("weapon", "id", 2,
                                                "source_item_id", 0, true);
                                filtersDone.countDown();
                            }
                        });
                        execute("game_character", new Runnable() {
                            @Override
                            public void run() {
                                storageSlotItemFilterMySQLTable("game_character", "id", 2,
                                                "source_item_id", 1, true);
                                filtersDone.countDown();
                            }
                        });
                        execute("prop", new Runnable() {
                            @Override
                            public void run() {
                                storageSlotItemFilterMySQLTable("prop", "id", 4,
                                                "source_item_id", 2, true);
                                filtersDone.countDown();
                            }
                        });
                        execute("storage_slot_time_limit", new Runnable() {
                            @Override
                            public void run() {
                                // This filter names storage_slot_item_last as its reference table,
                                // which is why that table is dropped only after the latch opens.
                                customFilterMySQLTable("storage_slot_time_limit",
                                                "item_id", "storage_slot_item_last", "id", true);
                                filtersDone.countDown();
                            }
                        });
                        // runs once the four filters above have finished
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    filtersDone.await();
                                    // The drop runs only after all four dependent filters have
                                    // finished, so none of them loses a table it reads.
                                    dropStorageSlotItemLast();
                                } catch (InterruptedException e) {
                                }
                            }
                        });
                    }
                });

                execute("pack", new Runnable() {
                    @Override
                    public void run() {
                        // The constraint on storage_slot_item_pack_item is dropped before pack is
                        // filtered.
                        dropForeignKeyConstraint("storage_slot_item_pack_item",
                                "FK5q6tlva5myi29gvbgp1ixpwu1");
                        filterMySQLTable("pack", "member_id", true);
                        // Queued only after filterMySQLTable on pack returns, so both nested tasks
                        // see pack already filtered.
                        execute("member_packs", new Runnable() {
                            @Override
                            public void run() {
                                // Drops the named constraint on pack before member_packs is
                                // filtered by member_id.
                                dropForeignKeyConstraint("pack",
                                        "FKekcysnepq297x6d6kcp95d6dd");
                                filterMySQLTable("member_packs", "member_id", true);
                            }
                        });
                        execute("storage_slot_item_pack_item", new Runnable() {
                            @Override
                            public void run() {
                                // Keeps rows whose pack_id matches an id in pack, which at this
                                // point holds only the filtered packs.
                                customFilterMySQLTable("storage_slot_item_pack_item",
                                                "pack_id", "pack", "id",
                                                true);
                            }
                        });
                    }
                });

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
        // The delete runs on the executor; the caller learns it has ended through its own latch.
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sized by countDownLatchSize and handed to executeDeleteMappings; await holds
                    // this task until that many countDowns have happened.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally, so the caller's latch is released even when the delete throws.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
