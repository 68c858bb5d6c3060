/*
 * Checks league rules by driving the running application. It queues players at chosen scores and
 * reads back the match pool they land in. It settles hand-built KB battle reports and checks the
 * score, promotion, loss-streak and protection fields on the stored league row. It also calls the
 * season-award service directly for reward tiers. Every test makes fresh players through the base
 * class, so rows from earlier tests stay in the per-season tables; the leaderboard test deletes
 * the high-score rows before it relies on the ordering.
 */
package com.mimetia.h5g.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.rooms.RoomTeam;
import com.mimetia.dml.rooms.tvt.TVTRoom;
import com.mimetia.h5g.ladder.aggr.LeagueExpectedWinRate;
import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;
import com.mimetia.h5g.ladder.aggr.PPBBattleReport;
import com.mimetia.h5g.ladder.aggr.PPBRoom;
import com.mimetia.h5g.ladder.aggr.repository.LeagueExpectedWinRateRepository;
import com.mimetia.h5g.ladder.dto.LeagueDTO;
import com.mimetia.h5g.ladder.service.LeagueSeasonAwardService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The rules the league jobs rest on: matchmaking pools, league scoring and ranking, season reward tiers. */
class LadderRulesTest extends LadderTestBase {

    /**
     * Used by settle to give each hand-made room an equal expected win rate for both sides before
     * settlement runs.
     */
    @Autowired
    LeagueExpectedWinRateRepository expectedWinRates;
    /**
     * Called directly, not over HTTP, to read the pending reward tiers and the highest level
     * reached, and to take rewards.
     */
    @Autowired
    LeagueSeasonAwardService seasonAwards;

    /**
     * Returns the pool the match service reports while the fresh player is queued, then cancels
     * the match so the player does not stay queued for later tests.
     */
    String poolAfterQueueing(int score) {
        Player p = leaguePlayer(score);
        queue(p);
        String pool = leagueMatchService.queryMemberLeagueMatchState(p.globalId()).getPoolId();
        // The cancel comes after the pool is read, so the returned value is the state seen while
        // the player was still queued.
        call("/league/cancelmatch", p);
        return pool;
    }

    @Nested
    class Matching {

        @Test
        void rankLevelChoosesThePool() {
            // Each score falls in a different rank band, and the leading number of the pool id is
            // expected to rise from 1 to 5 in the same order; toList keeps the order of the
            // scores.
            assertEquals(List.of("1@1@bsp", "2@1@bsp", "3@1@bsp", "4@1@bsp", "5@1@bsp"),
                    IntStream.of(1, 1650, 2250, 3050, 5250).mapToObj(score -> poolAfterQueueing(score)).toList());
        }

        @Test
        void mastersOnALosingStreakQueueWithLowerRanks() {
            // At 5250 a player would queue in pool 5, as the previous test shows.
            Player p = leaguePlayer(5250);
            // League rows live in a table per season, so the name is built from the current season
            // id; the loss streak is written straight to the table because no endpoint is used to
            // set it.
            jdbc.update("update league_" + seasonId() + " set continuous_loss_times=2 where global_id=?", p.globalId());
            queue(p);
            // With two straight losses recorded, the same score is expected one pool lower.
            assertEquals("4@1@bsp", leagueMatchService.queryMemberLeagueMatchState(p.globalId()).getPoolId());
            call("/league/cancelmatch", p);
        }

        @Test
        void lowRanksPlayAloneWithBotsAndMode67WaitsTenMinutes() {
            Player p = leaguePlayer(1);
            // Goes through the real queue and waits for the schedule to place the player in a
            // room.
            long roomId = matchIntoRoom(p);
            // Waits up to 30 seconds for the ppbRoom message sent on the ladder broker that
            // carries this room id.
            String room = awaitSent("ladder:ppbRoom", "\"roomId\":" + roomId);
            // Counting the pieces split on the bot key gives one entry per room member: ten
            // members, nine with bot set to true, so the player is the only human.
            assertEquals(10, room.split("\"bot\":").length - 1);
            assertEquals(9, room.split("\"bot\":true").length - 1);
            // A second match request, this time for mode 67, is sent straight after the first
            // match.
            String refused = call("/league/match", p, "modeId", "67", "sce", "false");
            assertEquals("canNotMatch", read(refused, "$.msg"));
            // The remaining wait is in milliseconds and must exceed 590000, so nearly all of a
            // ten-minute wait is left.
            assertTrue(((Number) read(refused, "$.data.retryLeftTime")).longValue() > 590_000);
        }
    }

    @Nested
    class Scoring {

        /** Settles one KB battle of the player against nine bots: a win puts him first, a loss last. */
        LeagueDTO settle(Player p, boolean win) {
            // Room ids come from the same counter as member ids, so they stay unique for the whole
            // run.
            long roomId = IDS.incrementAndGet();
            RoomTeam blue = new RoomTeam();
            RoomTeam red = new RoomTeam();
            // The player is always on blue, with bots -1 to -4 beside him and bots -5 to -9 on
            // red.
            blue.join(String.valueOf(p.globalId()), null, null, System.currentTimeMillis());
            Map<Long, PPBBattlePlayerReport> players = new HashMap<>();
            // A win gives the player 20 kills and 10 alive against every bot's 5 and 5, which
            // ranks him first; a loss gives 0 and 0, which ranks him last.
            players.put(p.globalId(), report(p.globalId(), win ? 20 : 0, win ? 10 : 0, 1));
            List<PPBBattlePlayerReport> bots = new ArrayList<>();
            for (int b = 1; b <= 9; b++) {
                bots.add(report(-b, 5, 5, b <= 4 ? 1 : 2));
                (b <= 4 ? blue : red).join(String.valueOf(-b), null, null, System.currentTimeMillis());
            }
            // Equal expected win rates of 0.5 are stored under this room id so that neither side
            // starts favoured.
            LeagueExpectedWinRate rate = new LeagueExpectedWinRate();
            rate.setRoomId(roomId);
            rate.setBlue(0.5);
            rate.setRed(0.5);
            expectedWinRates.putNoLock(rate);
            // Settlement is called directly instead of through the battleRoom topic, so the result
            // can be read back at once with no polling.
            leagueService.settlement(new PPBRoom(roomId, "KB", new TVTRoom(blue, red), System.currentTimeMillis()),
                    new PPBBattleReport(roomId, players, bots, "KB", 6, 4, 6), timesService.getTime());
            // Reads back the player's latest league row, which carries the state after this
            // settlement.
            return leagueService.findLastByGlobalId(p.globalId());
        }

        PPBBattlePlayerReport report(long globalId, int kills, int alive, int team) {
            // Each report uses fixed values apart from kills and team; round number and alive
            // count are set afterwards because the constructor does not take them.
            PPBBattlePlayerReport report = new PPBBattlePlayerReport(globalId, 0f, kills, 3, 300, team, true);
            report.setRoundNumber(10);
            report.setAliveNumber(alive);
            return report;
        }

        @Test
        void placementGamesAreScoredTogetherAfterTheFifth() {
            Player p = leaguePlayer(1);
            LeagueDTO league = settle(p, true);
            // After one placement game, the result string already holds five slots.
            assertEquals("1|2|3|3|3", league.getPromotionResult());
            int first = Integer.parseInt(league.getPromotionScore().split("\\|")[0]);
            // The first slot of the placement scores is the score for that win.
            assertTrue(first >= 340 && first <= 349, "a low rank's placement win scores at least 340: " + first);
            // During placement the league score does not move from its start of 1.
            assertEquals(1, league.getScore());
            settle(p, false);
            settle(p, true);
            league = settle(p, false);
            assertEquals("1|0|1|0|2", league.getPromotionResult());
            // Sums the four placement scores recorded so far, before the fifth game.
            int sum = List.of(league.getPromotionScore().split("\\|")).stream().mapToInt(Integer::parseInt).sum();
            league = settle(p, true);
            assertEquals(1, league.getPromotion());
            // The fifth win adds all placement scores at once, so its own share is the new score
            // minus the start of 1 minus the earlier sum; for example a score of 1046 after a sum
            // of 700 gives 345.
            int last = league.getScore() - 1 - sum;
            assertTrue(last >= 340 && last <= 349);
        }

        @Test
        void winsAddLossesCostAtLeastFifteenAndProtectionKeepsTheScore() {
            Player p = leaguePlayer(100);
            // The gain is measured from the starting score of 100.
            int won = settle(p, true).getScore() - 100;
            assertTrue(won >= 340 && won <= 349, "wins at low ranks add at least 340: " + won);
            // The score is raised to 1700 through the GM endpoint, so the loss below is scored at
            // that rank.
            gm("/leaguegm/updateRankScore", "id", String.valueOf(p.memberId()), "channel", "browser", "score", "1700");
            LeagueDTO lost = settle(p, false);
            // Starting from 1700, a result of at most 1685 means the loss cost at least 15 points.
            assertTrue(lost.getScore() <= 1685, "a loss costs at least 15: " + lost.getScore());
            assertEquals(1, lost.getContinuousLossTimes());
            // Two protections are set straight in the table, so the next loss should spend one
            // protection instead of costing points.
            jdbc.update("update league_" + seasonId() + " set protect_times=2 where global_id=?", p.globalId());
            LeagueDTO protectedLoss = settle(p, false);
            // The protected loss leaves the score as it was after the first loss, while the loss
            // streak still grows to 2.
            assertEquals(lost.getScore(), protectedLoss.getScore());
            assertEquals(1, protectedLoss.getProtectTimes());
            assertEquals(2, protectedLoss.getContinuousLossTimes());
        }

        @Test
        void reachingRankTwelveStartsAPromotionSeries() {
            // 2190 sits just below rank 12's 2200, so one win reaches the next rank and opens a
            // series instead of adding points.
            Player p = leaguePlayer(2190);
            LeagueDTO league = settle(p, true);
            assertEquals(2, league.getPromotion());
            assertEquals("2|3|3", league.getPromotionResult());
            // While the series is open, the score is held at 2190.
            assertEquals(2190, league.getScore());
            league = settle(p, true);
            assertEquals("1|2|3", league.getPromotionResult());
            league = settle(p, true);
            assertEquals(1, league.getPromotion());
            assertEquals(12, league.getLv());
            // Winning the series sets the level to 12, puts the score at exactly 2200 and grants
            // three protections.
            assertEquals(2200, league.getScore());
            assertEquals(3, league.getProtectTimes());
        }

        @Test
        void aFailedSeriesFallsBackBelowTheNextRank() {
            Player p = leaguePlayer(2190);
            settle(p, true);
            settle(p, false);
            // A win and then two losses end the series as failed.
            LeagueDTO league = settle(p, false);
            assertEquals(1, league.getPromotion());
            assertEquals(11, league.getLv());
            // A failed series leaves the player at level 11 with a score from 2000 up to but not
            // including 2200.
            assertTrue(league.getScore() < 2200 && league.getScore() >= 2000, "back below rank 12: " + league.getScore());
        }

        @Test
        void leaderboardOrdersByScoreAndCrownsTheTopMasters() {
            // Rows from other tests at 4900 or more, and the stored ranking list, are removed so
            // that these three players are the only ones at the top.
            jdbc.update("delete from league_" + seasonId() + " where score >= 4900");
            jdbc.update("delete from league_ranking_list_" + seasonId());
            Player second = leaguePlayer(5200);
            Player first = leaguePlayer(5300);
            Player third = leaguePlayer(4950);
            // The GM call rebuilds the ranking list from the league table before it is queried.
            gm("/leaguegm/rankingList");
            String list = call("/league/rankingList", third, "page", "1", "pageSize", "3");
            // Ranks are expected in descending score order: 5300, 5200, then 4950. JSON numbers
            // may come back as Integer or Long, so each id is read through Number.
            assertEquals(List.of(first.memberId(), second.memberId(), third.memberId()), ((List<?>) read(list, "$.data.result.ranks[*].memberId"))
                    .stream().map(id -> ((Number) id).longValue()).toList());
            // The two scores above 5000 are expected to map to level 27 and 4950 to level 25.
            assertEquals(List.of(27, 27, 25), read(list, "$.data.result.ranks[*].lv"));
            assertEquals(3, (int) read(list, "$.data.result.self.rank"));
        }
    }

    @Nested
    class SeasonRewardTiers {

        @Test
        void masterAwardsFollowTheScoreAndTheKingAwardTheKingLevel() {
            Player p = player();
            int season = seasonId();
            // Arguments are the level, then the score. The pair holds the pending master tier ids
            // and whether the king award is due: nothing at level 25, tier 1 above 5000, tiers 1
            // and 2 above 5200, and the king flag only at level 27.
            assertEquals(Pair.of(List.of(), false), seasonAwards.getPendingProgressIds(p.globalId(), season, 25, 5000));
            assertEquals(Pair.of(List.of(1), false), seasonAwards.getPendingProgressIds(p.globalId(), season, 26, 5001));
            assertEquals(Pair.of(List.of(1, 2), false), seasonAwards.getPendingProgressIds(p.globalId(), season, 26, 5201));
            assertEquals(Pair.of(List.of(1, 2), true), seasonAwards.getPendingProgressIds(p.globalId(), season, 27, 5201));
        }

        @Test
        void eachAwardIsTakenOnce() {
            Player p = leaguePlayer(5100);
            int season = seasonId();
            // At 5100 tier 2 is not yet reached and the king award is not due, so both takes
            // return null.
            assertNull(seasonAwards.takeReward(p.globalId(), season, "master", 2));
            assertNull(seasonAwards.takeReward(p.globalId(), season, "king", 0));
            assertEquals(1, seasonAwards.takeReward(p.globalId(), season, "master", 1).size());
            // Taking tier 1 a second time returns null, so each reward can be taken once only.
            assertNull(seasonAwards.takeReward(p.globalId(), season, "master", 1));
            gm("/leaguegm/updateRankScore", "id", String.valueOf(p.memberId()), "channel", "browser", "score", "5300");
            // After the score is raised to 5300, only tier 2 is pending because tier 1 was already
            // taken.
            assertEquals(Pair.of(List.of(2), false), seasonAwards.getPendingProgressIds(p.globalId(), season, 26, 5300));
            assertEquals(5300, (int) seasonAwards.getMaxLv(p.globalId(), season).getRight());
            gm("/leaguegm/updateRankScore", "id", String.valueOf(p.memberId()), "channel", "browser", "score", "4000");
            // The maximum level and score are kept after the score drops to 4000, so awards follow
            // the best point reached in the season.
            assertEquals(Pair.of(26, 5300), seasonAwards.getMaxLv(p.globalId(), season));
        }
    }
}
