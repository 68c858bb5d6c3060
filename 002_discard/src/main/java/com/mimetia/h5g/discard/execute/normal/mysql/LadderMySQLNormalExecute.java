/*
 * Discards ladder data by global id instead of by the ids it is given. Offline runs are refused.
 * The online path turns the ids into global ids, then runs the ladder delete mappings and four
 * tasks over league and player rank table families on a shared latch. It waits for that latch
 * before signalling the caller's latch. The league tasks split the tables by name so that the
 * ranking list and season award tables get their own tasks and are not filtered twice.
 */
package com.mimetia.h5g.discard.execute.normal.mysql;

import com.mimetia.h5g.discard.configure.DiscardConfiguration;
import com.mimetia.h5g.discard.constants.Rule;
import com.mimetia.h5g.discard.execute.AbstractMySQLExecute;
import com.mimetia.h5g.discard.execute.ExecuteService;
import com.mimetia.h5g.discard.execute.normal.mysql.mapping.LadderMySQLNormalMapping;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LadderMySQLNormalExecute extends AbstractMySQLExecute {

    private static final String SOURCE = "ladder";

    public LadderMySQLNormalExecute(ExecuteService executeService, String mainTableName, String mainTableId,
                                     DiscardConfiguration configuration) {
        super(new LadderMySQLNormalMapping(), executeService.getJdbcTemplate(SOURCE), mainTableName, mainTableId,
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
        // Offline discard is not offered for this source; the exception message is the source
        // name.
        throw new UnsupportedOperationException(SOURCE);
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
                // Taken outside the try so the catch block can log the global ids next to the
                // original ids.
                final List<Long> globalIds = getGlobalIds(ids);
                try {
                    // The latch goes to executeDeleteMappingsForLadder and to each of the four
                    // named tasks below. Its size from countDownLatchSize has to match the
                    // countDowns these produce, or await below never returns.
                    CountDownLatch tablesCountDownLatch = new CountDownLatch(countDownLatchSize.get());
                    executeDeleteMappingsForLadder(tablesCountDownLatch, globalIds);
                    // Both table lists are read once here and shared by the tasks, so they do not
                    // change while the tasks run.
                    final List<String> leagueTables = getPrefixTables("league");
                    final List<String> playerRankTables = getPrefixTables("player_Rank");
                    execute(tablesCountDownLatch, "league", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : leagueTables) {
                                // contains is used, so league_ranking_list also skips
                                // league_ranking_list_count. For example, a table named
                                // league_ranking_list_2 is skipped here and left to the next task.
                                // Tables holding league_progress, league_ranking_list_count or
                                // league_season_last_record are filtered by none of the four
                                // tasks.
                                if (table.contains("league_progress")
                                        || table.contains("league_ranking_list")
                                        || table.contains("league_ranking_list_count")
                                        || table.contains("league_season_award")
                                        || table.contains("league_season_last_record")) {
                                    continue;
                                }
                                filterDeleteMySQLTable(
                                        table, "global_id", globalIds, Long.class);
                            }
                        }
                    });
                    execute(tablesCountDownLatch, "league_ranking_list", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : leagueTables) {
                                // Keeps only ranking list tables. For example,
                                // league_ranking_list_1 is filtered, while
                                // league_ranking_list_count_1 and league_member are skipped.
                                if (!table.contains("league_ranking_list")
                                        || table.contains("league_ranking_list_count")) {
                                    continue;
                                }
                                filterDeleteMySQLTable(
                                        table, "global_id", globalIds, Long.class);
                            }
                        }
                    });
                    execute(tablesCountDownLatch, "league_season_award", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : leagueTables) {
                                // Only names containing league_season_award pass; the first task
                                // skipped these, so each is filtered exactly once.
                                if (!table.contains("league_season_award")) {
                                    continue;
                                }
                                filterDeleteMySQLTable(
                                        table, "global_id", globalIds, Long.class);
                            }
                        }
                    });
                    execute(tablesCountDownLatch, "player_Rank_Data", new Runnable() {
                        @Override
                        public void run() {
                            for (String table : playerRankTables) {
                                // contains is case sensitive, so only names holding
                                // Player_Rank_Data pass, except those holding
                                // Player_Rank_Data_Detail.
                                if (!table.contains("Player_Rank_Data")
                                        || table.contains("Player_Rank_Data_Detail")) {
                                    continue;
                                }
                                // This table family is filtered on the column globalId, while the
                                // league tables use global_id.
                                filterDeleteMySQLTable(table, "globalId", globalIds, Long.class);
                            }
                        }
                    });
                    tablesCountDownLatch.await();
                } catch (Exception e) {
                    // An interrupt during await is re-flagged on the thread after being caught, so
                    // code running later on it can still see it.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    logger.error("mysql source:{} delete data error,ids:{},globalIds:{}",
                            getSource(), gson.toJson(ids), gson.toJson(globalIds), e);
                } finally {
                    // In finally, so the caller's latch is released whether the deletes succeed,
                    // fail or are interrupted.
                    countDownLatch.countDown();
                }
            }
        });
    }
}
