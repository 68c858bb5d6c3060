/*
 * Clears member data from the "race" MySQL source: the mapped tables via the base class, plus
 * league tables found by name prefix. The league tables are split into three groups by name, and
 * each group is filtered or deleted on member_id as a separate named task. Tables whose names
 * contain league_progress, league_season_last_record or league_ranking_list_count fall into no
 * group and are left alone. Offline runs filter whole tables; online deletes only the given ids
 * and, unlike offline, first drops table names containing a hyphen after the first character. The
 * online path blocks on a local latch and counts down the caller's latch in finally.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.RaceMySQLNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class RaceMySQLNormalExecute extends AbstractMySQLExecute {

    /**
     * 数据源key
     */
    private static final String SOURCE = "race";

    public RaceMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId, DiscardConfiguration configuration) {
        super(new RaceMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId, configuration);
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
        // Same reset as in onlineExecute: done() is tested outside and inside the lock so only one
        // waiting thread resets status.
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
                // Fetched once and only read by the three tasks below, which are submitted after
                // executeMappings returns.
                List<String> tables = getPrefixTables("league");
                execute("league", new Runnable() {
                    @Override
                    public void run() {
                        for (String table : tables) {
                            // General league tables; a name matching any of the four excluded
                            // patterns is skipped here, for example league_ranking_list_count
                            // contains league_ranking_list and so is excluded too.
                            if (!table.contains("league_progress")
                                    && !table.contains("league_ranking_list")
                                    && !table.contains("league_season_award")
                                    && !table.contains("league_season_last_record")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("league_ranking_list", new Runnable() {
                    @Override
                    public void run() {
                        for (String table : tables) {
                            // Ranking tables, minus the count tables whose names also contain
                            // league_ranking_list.
                            if (table.contains("league_ranking_list")
                                    && !table.contains("league_ranking_list_count")) {
                                filterMySQLTable(table, "member_id", true);
                            }
                        }
                    }
                });
                execute("league_season_award", new Runnable() {
                    @Override
                    public void run() {
                        for (String table : tables) {
                            // Season award tables only; every other name is skipped.
                            if (!table.contains("league_season_award")) {
                                continue;
                            }
                            filterMySQLTable(table, "member_id", true);
                        }
                    }
                });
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
                    // Passed to the mapped deletes and to the three league tasks below; the await
                    // at the end blocks until it reaches zero.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappings(tablesCountDownLatch, ids);
                    final List<String> tables = getPrefixTables("league");
                    // indexOf greater than 0 removes names with a hyphen anywhere after the first
                    // character, while a name starting with a hyphen (index 0) is kept; the list
                    // is changed before any task reads it.
                    tables.removeIf(table -> table.indexOf("-") > 0);
                    execute(tablesCountDownLatch, "league", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : tables) {
                                if (!table.contains("league_progress")
                                        && !table.contains("league_ranking_list")
                                        && !table.contains("league_season_award")
                                        && !table.contains("league_season_last_record")) {
                                    // Deletes only rows whose member_id is in ids, with Long.class
                                    // given as the id type.
                                    filterDeleteMySQLTable(table, "member_id", ids, Long.class);
                                }
                            }
                        }
                    });
                    execute(tablesCountDownLatch, "league_ranking_list", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : tables) {
                                if (table.contains("league_ranking_list")
                                        && !table.contains("league_ranking_list_count")) {
                                    filterDeleteMySQLTable(table, "member_id", ids, Long.class);
                                }
                            }
                        }
                    });
                    execute(tablesCountDownLatch, "league_season_award", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : tables) {
                                if (!table.contains("league_season_award")) {
                                    continue;
                                }
                                filterDeleteMySQLTable(table, "member_id", ids, Long.class);
                            }
                        }
                    });
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    logger.error("mysql source:{} delete data error,ids:{}", getSource(), gson.toJson(ids), e);
                } finally {
                    // In finally so the caller's latch is released even when this job throws after
                    // the error above is logged.
                    countDownLatch.countDown();
                }
            }
        });

    }

}
