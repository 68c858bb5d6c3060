/*
 * Drives the ladder server end to end, one test per job: each test sets up players, calls HTTP
 * endpoints or sends inbound messages with send, then checks JSON paths of the answers, SQL rows,
 * Mongo documents and outgoing messages. Effects that happen after a message is handled are polled
 * with await, awaitSent or sent rather than read once. Tests run in method-name order, and several
 * delete from or rebuild shared ranking tables that other tests also read.
 */
package com.mimetia.h5g.ladder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.mimetia.dml.rooms.PlayerRooms;
import com.mimetia.h5g.ladder.aggr.PlayerRoomsRepository;
import com.mimetia.h5g.ladder.aggr.PPBRoomRepository;
import com.mimetia.h5g.ladder.rankList.schedule.RanksScheduleTask;
import com.mimetia.h5g.ladder.schedule.LeagueScheduleTask;
import com.mimetia.h5g.ladder.service.TemplateService;

import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

/** One test per job L-1..L-38 of 005_ladder, run as its players, GMs and the other servers run it. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class LadderJobsTest extends LadderTestBase {

    /**
     * Room membership records; l21 puts one in so the logout message has a record to remove.
     */
    @Autowired
    PlayerRoomsRepository playerRooms;
    /**
     * Battle rooms; tests read them to see the battle server stored and the room deleted after a
     * battle ends or is cancelled.
     */
    @Autowired
    PPBRoomRepository rooms;
    @Autowired
    TemplateService templateService;
    /**
     * Called directly by l36 to settle event ranks without waiting for the schedule.
     */
    @Autowired
    RanksScheduleTask ranksScheduleTask;
    /**
     * Called directly by l38 to rebuild the season ranking list.
     */
    @Autowired
    LeagueScheduleTask leagueScheduleTask;

    /**
     * Covers three match paths: a solo queue entry and cancel, a player already placed in a room,
     * and a two-player team whose member is told that the team is matching.
     */
    @Test
    void l01MatchQueueEnterCheckLeave() {
        Player master = leaguePlayer(5250);
        assertEquals(true, read(call("/league/checkmatch", master), "$.data.okToMatch"));
        // Matching needs a team, so match without createTeam fails with team not exists; after the
        // team exists, modeId 6 with map 7 is refused as map error, while modeId 1 with no map
        // succeeds.
        assertEquals("team not exists", read(call("/league/match", master, "modeId", "1", "sce", "false"), "$.msg"));
        call("/leagueTeam/createTeam", master, "sce", "false", "modeType", "KB", "map", "0");
        assertEquals("map error", read(call("/league/match", master, "modeId", "6", "sce", "false", "map", "7"), "$.msg"));
        assertEquals(true, read(call("/league/match", master, "modeId", "1", "sce", "false"), "$.success"));
        // Queue entry shows up only after processing, so the pools listing is polled until the
        // leader id appears and, after cancel, until it is gone.
        await(() -> gm("/leaguegm/pools").contains("\"leaderId\":" + master.globalId()));
        assertEquals(true, read(call("/league/cancelmatch", master), "$.success"));
        await(() -> !gm("/leaguegm/pools").contains("\"leaderId\":" + master.globalId()));

        Player p = leaguePlayer(1);
        long roomId = matchIntoRoom(p);
        // Once matched into a room the player may not match again: okToMatch is false,
        // retryLeftTime is a number, and cancelmatch answers can not cancel.
        String check = call("/league/checkmatch", p);
        assertEquals(false, read(check, "$.data.okToMatch"));
        assertTrue(read(check, "$.data.retryLeftTime") instanceof Number);
        assertEquals("can not cancel", read(call("/league/cancelmatch", p), "$.msg"));
        assertTrue(awaitSent("ladder:ppbRoom", "\"roomId\":" + roomId).contains("\"globalId\":" + p.globalId()));

        Player leader = leaguePlayer(1);
        Player member = leaguePlayer(1);
        // Only slot g2 holds a player, and g3 to g5 are sent as 0; only the leader calls match, so
        // the member is checked through the teamMatchStatus message.
        call("/leagueTeam/createTeam2", leader, "sce", "false", "modeType", "BIOCHEMICAL", "map", "31", "g2",
                String.valueOf(member.globalId()), "g3", "0", "g4", "0", "g5", "0");
        assertEquals(true, read(call("/league/match", leader, "modeId", "6", "sce", "false", "map", "31"), "$.success"));
        assertTrue(awaitSent("browser:teamMatchStatus", member.globalId(), "MATCHING").contains("MATCHING"));
    }

    /**
     * The first info call finds no standing, and the second one, made after the season call, finds
     * one at rankLv 1 with promotion list 2,3,3,3,3; the test expects the standing only after the
     * season call.
     */
    @Test
    void l02StandingSeasonAndLeaderboard() {
        Player p = player();
        assertEquals(false, read(call("/league/info", p), "$.data.isExist"));
        String season = call("/league/season", p);
        assertEquals(seasonId(), (int) read(season, "$.data.seasonId"));
        assertEquals(true, read(season, "$.data.isEnable"));
        String info = call("/league/info", p);
        assertEquals(true, read(info, "$.data.isExist"));
        assertEquals(1, (int) read(info, "$.data.rankLv"));
        assertEquals(List.of("2", "3", "3", "3", "3"), read(info, "$.data.promotionList"));
        assertEquals("1", read(call("/league/rank", p), "$.data.modeList[0].modeId"));
        String feat = call("/league/feat", p);
        assertEquals(0, (int) read(feat, "$.data.winTimes"));
        assertEquals(List.of(), read(feat, "$.data.featList"));
        // Rebuilds the season leaderboard first, so the list has ranks and a self entry for the
        // new player; update is expected false.
        gm("/leaguegm/rankingList");
        String list = call("/league/rankingList", p, "page", "1", "pageSize", "5");
        assertEquals(false, read(list, "$.data.result.update"));
        assertFalse(((List<?>) read(list, "$.data.result.ranks")).isEmpty());
        assertEquals(p.memberId(), ((Number) read(list, "$.data.result.self.memberId")).longValue());
        awaitSent("browser:league", "\"globalId\":" + p.globalId());
    }

    /**
     * A leader leaving a two-player team notifies the member with notifyType 2; the leader then
     * has no team, while the member can still leave on its own.
     */
    @Test
    void l03CustomTeamCreateAndLeave() {
        Player leader = leaguePlayer(1);
        Player member = leaguePlayer(1);
        String team = call("/leagueTeam/createTeam2", leader, "sce", "false", "modeType", "KB", "map", "0", "g2",
                String.valueOf(member.globalId()), "g3", "0", "g4", "0", "g5", "0");
        assertEquals(leader.globalId(), ((Number) read(team, "$.data.leaderId")).longValue());
        assertEquals(2, ((List<?>) read(team, "$.data.teamMemberList")).size());
        // Member nicknames are expected as p followed by the member id.
        assertEquals("p" + member.memberId(), read(team, "$.data.teamMemberList[1].nickName"));
        assertEquals(true, read(call("/leagueTeam/leaveTeam", leader), "$.success"));
        assertTrue(awaitSent("browser:notifyTeamMember", "\"globalId\":" + member.globalId()).contains("\"notifyType\":2"));
        assertEquals("team not exists", read(call("/leagueTeam/leaveTeam", leader), "$.msg"));
        assertEquals(true, read(call("/leagueTeam/leaveTeam", member), "$.success"));
    }

    /**
     * errorCode 3 is the answer when the player has no battle server to report: it comes before
     * matching and again after the server details have been read once.
     */
    @Test
    void l04BattleServerOfTheCurrentRoom() {
        Player p = leaguePlayer(1);
        assertEquals(3, (int) read(call("/leagueBattle/playerBattleServer", p), "$.data.errorCode"));
        long roomId = matchIntoRoom(p);
        battleServerCreated(roomId, p);
        // The details arrive only after battleServerCreated has been handled, so the call is
        // repeated until it succeeds.
        String server = await(() -> {
            String answer = call("/leagueBattle/playerBattleServer", p);
            return answer.contains("\"success\":true") ? answer : null;
        });
        assertEquals(roomId, ((Number) read(server, "$.data.roomId")).longValue());
        assertEquals("10.0.0.5", read(server, "$.data.ip"));
        assertEquals(7002, (int) read(server, "$.data.proxyPort"));
        assertEquals("tok" + p.memberId(), read(server, "$.data.token"));
        assertEquals(3, (int) read(call("/leagueBattle/playerBattleServer", p), "$.data.errorCode"));
    }

    /**
     * battleEnded is given 2 and 12 kills; the report shows those 12 kills in
     * team2PlayerReports[0] with playerWin true. Rewards are added later, so the report is polled
     * until battleEndRewards appears.
     */
    @Test
    void l05BattleReportWithRewards() {
        Player p = leaguePlayer(1);
        long roomId = matchIntoRoom(p);
        battleServerCreated(roomId, p);
        battleEnded(roomId, 2, p, 12);
        String report = await(() -> {
            String answer = call("/leagueBattle/battleReport", p, "roomId", String.valueOf(roomId));
            return answer.contains("battleEndRewards") ? answer : null;
        });
        assertEquals(true, read(report, "$.data.playerWin"));
        assertEquals(12, (int) read(report, "$.data.team2PlayerReports[0].killCount"));
        assertEquals(167, (int) read(report, "$.data.battleEndRewards.rewards[0].data.gid"));
        assertEquals(List.of(167, 168), read(report, "$.data.battleEndRewards.superRewards[*].data.gid"));
        assertEquals(1, (int) read(report, "$.data.leagueReport.result"));
        assertEquals("ad", read(report, "$.data.pvpExtReport.incentive.type"));
        // A room id with no report answers battleReport not found.
        assertEquals("battleReport not found", read(call("/leagueBattle/battleReport", p, "roomId", "1"), "$.msg"));
    }

    /**
     * At score 900 the player is lv 5 with levels 1 and 2 open out of the template's 3; level 1
     * can be taken once and level 3 not at all, which leaves only level 2 open.
     */
    @Test
    void l06LevelProgressRewards() {
        Player p = leaguePlayer(900);
        assertEquals(3, ((List<?>) read(call("/leagueProgress/tpl", p), "$.data.levels")).size());
        String progress = call("/leagueProgress/progress", p);
        assertEquals(5, (int) read(progress, "$.data.lv"));
        assertEquals(List.of(1, 2), read(progress, "$.data.rewardLevels"));
        assertEquals(List.of(3001), read(call("/leagueProgress/takeReward", p, "level", "1"), "$.data.rewards[*].data.pid"));
        assertEquals("can not take reward", read(call("/leagueProgress/takeReward", p, "level", "1"), "$.msg"));
        assertEquals("can not take reward", read(call("/leagueProgress/takeReward", p, "level", "3"), "$.msg"));
        assertEquals(List.of(2), read(call("/leagueProgress/progress", p), "$.data.rewardLevels"));
        // The grant is also announced to the browser with the LEAGUE_PROGRESS type.
        assertTrue(awaitSent("browser:leagueRewards", "\"globalId\":" + p.globalId()).contains("LEAGUE_PROGRESS"));
    }

    /**
     * Score 5250 gives one master star; master levels 1 and 2 are open and king level 0 is not.
     */
    @Test
    void l07SeasonMasterAndKingRewards() {
        Player p = leaguePlayer(5250);
        String list = call("/leagueSeasonReward/list", p);
        assertEquals(1, (int) read(list, "$.data.masterStarCount"));
        assertTrue(((List<?>) read(list, "$.data.levels[*].seasonId")).contains(seasonId()));
        assertEquals(List.of(1, 2), read(call("/leagueSeasonReward/currentProgress", p), "$.data.masterRewardLevels"));
        assertEquals(List.of(3001), read(call("/leagueSeasonReward/takeReward", p, "type", "master", "level", "1"), "$.data.rewards[*].data.pid"));
        assertEquals("can not take reward", read(call("/leagueSeasonReward/takeReward", p, "type", "master", "level", "1"), "$.msg"));
        assertEquals("can not take reward", read(call("/leagueSeasonReward/takeReward", p, "type", "king", "level", "0"), "$.msg"));
        String progress = call("/leagueSeasonReward/progress", p, "seasonId", String.valueOf(seasonId()));
        assertEquals(List.of(2), read(progress, "$.data.masterRewardLevels"));
        assertEquals(false, read(progress, "$.data.overTime"));
        assertEquals("can not take reward", read(call("/leagueSeasonReward/takeMasterStarReward", p), "$.msg"));
        // The master star reward is refused at one star, so the count is raised to 3 directly in
        // league_progress; taking the reward then resets it to 0.
        jdbc.update("update league_progress set master_star_count=3 where global_id=?", p.globalId());
        String star = call("/leagueSeasonReward/takeMasterStarReward", p);
        assertEquals(0, (int) read(star, "$.data.masterStarCount"));
        assertEquals(List.of(3001), read(star, "$.data.rewards[*].data.pid"));
        awaitSent("browser:leagueRewards", "LEAGUE_MASTER_STAR_PROGRESS");
    }

    /**
     * value is ten times the current milliseconds, so it exceeds values stored by earlier runs at
     * earlier times, and first (value+2) and second (value+1) take ranks 1 and 2 of rank 1.
     */
    @Test
    void l08EventLeaderboards() {
        long value = System.currentTimeMillis() * 10;
        Player first = player();
        Player second = player();
        send(BROWSER, "rankHga", rankSmo(first, value + 2), rankSmo(second, value + 1));
        // rankHga is handled asynchronously, so the test waits for both rows before sorting.
        await(() -> jdbc.queryForObject("select count(*) from Player_Rank_Data_1 where globalId in (?,?)", Integer.class,
                first.globalId(), second.globalId()) == 2);
        call("/rank/sort", first);
        String main = call("/rank/rankMain", first, "rankId", "1", "page", "1");
        assertEquals(List.of(first.memberId(), second.memberId()), read(main, "$.data.rankMain[0:2].memberId"));
        assertEquals(List.of(1, 2), read(main, "$.data.rankMain[0:2].rank"));
        String main1 = call("/rank/rankMain1", first, "rankId", "1", "page", "1");
        // rankMain1 is expected to mask the member id with an asterisk and give the top entry the
        // gold icon.
        assertTrue(((String) read(main1, "$.data.rankMain[0].memberId")).contains("*"));
        assertEquals("gold", read(main1, "$.data.rankMain[0].icon"));
        // Reward bands are compared by their max values after sorting, because their order in the
        // answer is not asserted.
        assertEquals(List.of(1, 10, 1000), ((List<?>) read(call("/rank/rankReward", second, "rankId", "1"), "$.data[*].max")).stream()
                .map(max -> (Integer) max).sorted().toList());
        assertEquals(List.of(1, 2), read(call("/rank/rankList", second), "$.data.rankListVOS[*].rankId"));
        assertEquals(List.of(), read(call("/rank/rankList1", second), "$.data.rankListVOS"));
        assertEquals(2, (int) read(call("/rank/playerRank", second, "rankId", "1"), "$.data.rankNum"));
        assertEquals(value + 1, ((Number) read(call("/rank/playerRank", second, "rankId", "1"), "$.data.score")).longValue());
        assertEquals(List.of(3001), read(call("/rank/playerReward", second, "rankId", "1"), "$.data.rewards[*].data.pid"));
        assertEquals("silver", read(call("/rank/playerRank1", second, "rankId", "1"), "$.data.icon"));
        assertEquals(2, (int) read(call("/rank/playerRankWujin", second, "rankId", "1"), "$.data.rankNum"));
        assertEquals(first.memberId(), ((Number) read(call("/rank/rankMainWuJin", first, "rankId", "1", "page", "1"),
                "$.data.rankMain[0].memberId")).longValue());
        // A rank id without data answers no data in the data field.
        assertEquals("no data", read(call("/rank/playerRank", second, "rankId", "3"), "$.data"));
    }

    /**
     * Builds one rankHga payload for rank 1 with the given score; the name is p plus the member
     * id, and the other text fields are fixed.
     */
    private static String rankSmo(Player p, long value) {
        return String.format("{\"rankId\":1,\"update\":1,\"globalId\":%d,\"memberId\":%d,\"name\":\"p%d\",\"appendix\":\"x\","
                + "\"avatar\":\"a\",\"value\":%d}", p.globalId(), p.memberId(), p.memberId(), value);
    }

    /**
     * The posted globalId and memberId are 0, yet the row is found under the caller's globalId, so
     * the endpoint is expected to use the calling player. The value is millis*10+5, and l08 stored
     * at most an earlier or equal millis*10+2, so after sorting this player is rank 1.
     */
    @Test
    void l09RankUpdateAndSortOverHttp() {
        Player p = player();
        long value = System.currentTimeMillis() * 10 + 5;
        assertEquals(true, read(call("/rank/update", p, "rankId", "1", "update", "1", "globalId", "0", "memberId", "0", "name", "web",
                "value", String.valueOf(value), "appendix", "y", "avatar", "a"), "$.success"));
        assertEquals(value, (long) jdbc.queryForObject("select value from Player_Rank_Data_1 where globalId=?", Long.class, p.globalId()));
        assertEquals(true, read(call("/rank/sort", p), "$.success"));
        assertEquals(1, (int) read(call("/rank/playerRank", p, "rankId", "1"), "$.data.rankNum"));
    }

    /**
     * Walks WebBindService through one cycle: code from main, reward refused while unbound, bind
     * through the web-site callback with that code, one reward of type 1, then unbind.
     */
    @Test
    void l10WebBindStatusRewardUnbind() {
        Player p = player();
        String main = call("/webBind/main", p);
        assertEquals(false, read(main, "$.data.bind"));
        assertEquals(6, ((String) read(main, "$.data.code")).length());
        assertEquals("not bind", read(call("/webBind/reward", p, "type", "1"), "$.msg"));
        // Sent without a player, as the web site sends it; charId is the member id, so bind finds
        // the record by member id and code.
        call("/webbind/gameBind", null, "username", "web" + p.memberId(), "charId", String.valueOf(p.memberId()), "uid", "u",
                "code", read(main, "$.data.code"), "accountId", "acc");
        assertEquals("web" + p.memberId(), read(call("/webBind/main", p), "$.data.username"));
        // Type 1 is expected to grant a pack whose display lists archive ids 3001 and 8001; a
        // second take is refused as reward taken, and type 9 is not configured.
        assertEquals(List.of(3001, 8001), read(call("/webBind/reward", p, "type", "1"), "$.data.rewards[*].data.archiveId"));
        assertEquals("reward taken", read(call("/webBind/reward", p, "type", "1"), "$.msg"));
        assertEquals("reward not found", read(call("/webBind/reward", p, "type", "9"), "$.msg"));
        awaitSent("browser:exchangeReward", "\"globalId\":" + p.globalId());
        assertEquals(true, read(call("/webBind/unbind", p), "$.success"));
        assertEquals("not bind", read(call("/webBind/unbind", p), "$.msg"));
        // setBind sends one bind message per change of state, so bind plus unbind make exactly
        // two.
        await(() -> sent("browser:bind", "\"globalId\":" + p.globalId()).size() == 2);
    }

    /**
     * A code with a leading x finds no record and gives code_error; the right code binds, as the
     * stored webBindDTO document shows. The first gameUnbind clears the binding, so the second
     * gets not_bind.
     */
    @Test
    void l11WebSiteBindCallbacks() {
        Player p = player();
        String code = read(call("/webBind/main", p), "$.data.code");
        String charId = String.valueOf(p.memberId());
        assertEquals("code_error", read(call("/webbind/gameBind", null, "username", "w", "charId", charId, "uid", "u", "code", "x" + code,
                "accountId", "a"), "$.result"));
        assertEquals("success", read(call("/webbind/gameBind", null, "username", "w", "charId", charId, "uid", "u", "code", code,
                "accountId", "a"), "$.result"));
        assertEquals(true, mongo.findById(p.globalId(), Document.class, "webBindDTO").getBoolean("bind"));
        assertEquals("success", read(call("/webbind/gameUnbind", null, "memberId", charId, "globalId", String.valueOf(p.globalId())), "$.result"));
        assertEquals("not_bind", read(call("/webbind/gameUnbind", null, "memberId", charId, "globalId", String.valueOf(p.globalId())), "$.result"));
    }

    /**
     * Sent with call, /webbind/gm answers an empty body and leaves the player unbound; sent with
     * gm, type 1 binds and type 0 unbinds, matching gmBind.
     */
    @Test
    void l12GmForcesWebBind() {
        Player p = player();
        assertEquals("", call("/webbind/gm", null, "globalId", String.valueOf(p.globalId()), "type", "1"));
        assertEquals(false, read(call("/webBind/main", p), "$.data.bind"));
        gm("/webbind/gm", "globalId", String.valueOf(p.globalId()), "type", "1");
        assertEquals(true, read(call("/webBind/main", p), "$.data.bind"));
        gm("/webbind/gm", "globalId", String.valueOf(p.globalId()), "type", "0");
        assertEquals(false, read(call("/webBind/main", p), "$.data.bind"));
    }

    /**
     * Reloading levels and seasons must succeed and keep the season id the other tests use; a
     * wrong secret gets an empty body.
     */
    @Test
    void l13GmReloadsLevelsAndSeasons() {
        assertEquals(true, read(gm("/leaguegm/updateRaceLevel"), "$.success"));
        assertEquals(true, read(gm("/leaguegm/updateSeason"), "$.success"));
        assertEquals("", call("/leaguegm/updateSeason", null, "secret", "wrong"));
        assertEquals(seasonId(), (int) read(call("/league/season", player()), "$.data.seasonId"));
    }

    /**
     * Setting score 2250 is expected to place the player at lv 12 with promotion 1 and to send a
     * league message carrying the new score.
     */
    @Test
    void l14GmEditsScoreAndRedeemsCode() {
        Player p = leaguePlayer(1);
        gm("/leaguegm/updateRankScore", "id", String.valueOf(p.memberId()), "channel", "browser", "score", "2250");
        assertEquals(12, leagueService.findLastByGlobalId(p.globalId()).getLv());
        assertEquals(1, leagueService.findLastByGlobalId(p.globalId()).getPromotion());
        assertEquals(2250, (int) read(gm("/leaguegm/seasonScore", "memberId", String.valueOf(p.memberId()), "seasonId",
                String.valueOf(seasonId())), "$.data.score"));
        assertEquals("channel nochannel not found", read(gm("/leaguegm/updateRankScore", "id", "1", "channel", "nochannel",
                "score", "5"), "$.data.ERROR"));
        awaitSent("browser:league", "\"score\":2250");
        // The code has take limit 1, limit 1 and start and end times of 0; the first exchange
        // gives pack 169, the second answers took, and an unknown code answers code_not_found.
        String code = "c" + IDS.incrementAndGet();
        gmPost("/egm/add", "codes", code, "groupId", "g" + code, "packId", "169", "takeLimit", "1", "limit", "1", "startTime", "0", "endTime", "0");
        String redeemed = gm("/leaguegm/exchange", "globalId", String.valueOf(p.globalId()), "exchangeCode", code);
        assertEquals("exchange_success", read(redeemed, "$.data.result"));
        assertEquals(169, (int) read(redeemed, "$.data.itemId"));
        assertEquals("took", read(gm("/leaguegm/exchange", "globalId", String.valueOf(p.globalId()), "exchangeCode", code), "$.data.result"));
        assertEquals("code_not_found", read(gm("/leaguegm/exchange", "globalId", String.valueOf(p.globalId()), "exchangeCode", "x" + code),
                "$.data.result"));
        assertTrue(awaitSent("browser:exchangeReward", "\"globalId\":" + p.globalId()).contains("\"typeId\":169"));
    }

    /**
     * The pools listing must hold the keys 1@1@bsp and 5@1@sce. A team matched with modeId 14 and
     * map 42 shows up under 14@42 in /leaguegm/sl, and clearing leaves an empty line and no rooms.
     */
    @Test
    void l15GmInspectsAndClearsMatchmaking() {
        String pools = gm("/leaguegm/pools");
        assertTrue(((Map<?, ?>) read(pools, "$.data")).keySet().containsAll(List.of("1@1@bsp", "5@1@sce")));
        Player p = leaguePlayer(1);
        call("/leagueTeam/createTeam", p, "sce", "false", "modeType", "BIOCHEMICAL", "map", "42");
        call("/league/match", p, "modeId", "14", "sce", "false", "map", "42");
        assertTrue(await(() -> gm("/leaguegm/sl").contains("\"14@42\":[")));
        String cleared = gm("/leaguegm/clear");
        assertEquals(List.of(), read(cleared, "$.data.line"));
        assertEquals(Map.of(), read(cleared, "$.data.rooms"));
    }

    /**
     * Scores of 5000 and above and the ranking list are deleted, so the new 5399 player is on top;
     * the rebuild moves it from lv 26 to lv 27 and to ranking 1.
     */
    @Test
    void l16GmRebuildsSeasonLeaderboard() {
        jdbc.update("delete from league_" + seasonId() + " where score >= 5000");
        jdbc.update("delete from league_ranking_list_" + seasonId());
        Player top = leaguePlayer(5399);
        assertEquals(26, leagueService.findLastByGlobalId(top.globalId()).getLv());
        assertEquals(true, read(gm("/leaguegm/rankingList"), "$.success"));
        assertEquals(1, (int) jdbc.queryForObject("select ranking from league_ranking_list_" + seasonId() + " where global_id=?",
                Integer.class, top.globalId()));
        assertEquals(27, leagueService.findLastByGlobalId(top.globalId()).getLv());
        assertEquals(1, (int) read(call("/league/rankingList", top, "page", "1", "pageSize", "3"), "$.data.result.self.rank"));
    }

    /**
     * Counts through one group: a, b and c are inserted (3); adding a and d inserts only d (1)
     * because a exists; exchanging a and c brings the count to 2; deleting b removes 1, and
     * deleting the group removes the remaining a, c and d (3).
     */
    @Test
    void l17GmManagesExchangeCodes() {
        String group = "g" + IDS.incrementAndGet();
        assertEquals(3, (int) read(gmPost("/egm/add", "codes", group + "a," + group + "b," + group + "c", "groupId", group, "packId", "402",
                "comment", "t", "takeLimit", "1", "limit", "0", "startTime", "20200101000000", "endTime", "20991231000000"), "$.data.insert"));
        // soon is refused as a start time, while 0 and the 14-digit times used above are accepted.
        assertEquals("startTime or endTime format error", read(gmPost("/egm/add", "codes", group + "x", "groupId", group, "packId", "402",
                "takeLimit", "1", "limit", "0", "startTime", "soon", "endTime", "0"), "$.msg"));
        assertEquals(1, (int) read(gmPost("/egm/update", "codes", group + "c", "groupId", group, "packId", "402", "takeLimit", "2",
                "limit", "0", "startTime", "0", "endTime", "0"), "$.data.update"));
        assertEquals(1, (int) read(gmPost("/egm/add", "codes", group + "a," + group + "d", "groupId", group, "packId", "167",
                "takeLimit", "1", "limit", "0", "startTime", "0", "endTime", "0"), "$.data.insert"));
        assertEquals(0, (int) read(gmPost("/egm/exchangeCount", "groupIds", group), "$.data.exchangeCount." + group));
        gm("/leaguegm/exchange", "globalId", String.valueOf(player().globalId()), "exchangeCode", group + "a");
        gm("/leaguegm/exchange", "globalId", String.valueOf(player().globalId()), "exchangeCode", group + "c");
        assertEquals(2, (int) read(gmPost("/egm/exchangeCount", "groupIds", group), "$.data.exchangeCount." + group));
        assertEquals(1, (int) read(gmPost("/egm/deleteCode", "codes", group + "b"), "$.data.delete"));
        assertEquals(3, (int) read(gmPost("/egm/deleteGroupId", "groupIds", group), "$.data.delete"));
        assertEquals(0, (int) read(gmPost("/egm/exchangeCount", "groupIds", group), "$.data.exchangeCount." + group));
    }

    /**
     * /exq/mock forwards to the cdk.html page; after one exchange the lookup's used field changes
     * and the member who used the code is shown, and an unknown code gets a different isExist
     * text.
     */
    @Test
    void l18CdkLookupPage() throws Exception {
        mvc.perform(get("/exq/mock")).andExpect(forwardedUrl("/cdk.html"));
        String code = "q" + IDS.incrementAndGet();
        gmPost("/egm/add", "codes", code, "groupId", "g" + code, "packId", "167", "takeLimit", "1", "limit", "1", "startTime", "0", "endTime", "0");
        assertEquals("未使用", read(call("/exq/cdk", null, "cdk", code), "$.data.used"));
        Player p = player();
        gm("/leaguegm/exchange", "globalId", String.valueOf(p.globalId()), "exchangeCode", code);
        String used = call("/exq/cdk", null, "cdk", code);
        assertEquals("已使用", read(used, "$.data.used"));
        assertEquals(String.valueOf(p.memberId()), read(used, "$.data.memberId"));
        assertEquals("礼包码不存在", read(call("/exq/cdk", null, "cdk", "x" + code), "$.data.isExist"));
    }

    /**
     * The promotion checks run from score 2350: checkPromotionOne is expected to play one game
     * (wins plus losses is 1, and the score moves), checkPromotionFive five games, and an unknown
     * channel answers channel param error.
     */
    @Test
    void l19QaAutomationForScoring() {
        Player a = leaguePlayer(1);
        Player b = leaguePlayer(1);
        assertEquals(a.globalId(), ((Number) read(call("/leagueAutomation/getLeagueInfo", null, "memberId", String.valueOf(a.memberId()),
                "channel", "browser"), "$.data.globalId")).longValue());
        assertEquals("Rank12", read(call("/leagueAutomation/getLeagueLevelByLv", null, "lv", "12"), "$.data.name"));
        // The trailing comma in [a,b,] is read the same as the plain [a,b] used at the end: both
        // calls return the two players in that order.
        String ids = "[" + a.memberId() + "," + b.memberId() + ",]";
        String one = call("/leagueAutomation/checkPromotionOne", null, "memberIds", ids, "channel", "browser", "currentScore", "2350", "type", "1");
        assertEquals(List.of(a.globalId(), b.globalId()), ((List<?>) read(one, "$.data[*].globalId")).stream()
                .map(n -> ((Number) n).longValue()).toList());
        assertNotEquals(2350, (int) read(one, "$.data[0].score"));
        assertEquals(1, (int) read(one, "$.data[0].winTimes") + (int) read(one, "$.data[0].lossTimes"));
        Player c = leaguePlayer(1);
        String five = call("/leagueAutomation/checkPromotionFive", null, "memberIds", "[" + c.memberId() + ",]", "channel", "browser",
                "currentScore", "2350");
        assertEquals(5, (int) read(five, "$.data[0].winTimes") + (int) read(five, "$.data[0].lossTimes"));
        assertEquals("channel param error", read(call("/leagueAutomation/checkPromotionOneSuccess", null, "memberIds", ids, "channel", "x",
                "num", "1"), "$.msg"));
        String plain = call("/leagueAutomation/checkPromotionOne", null, "memberIds", "[" + a.memberId() + "," + b.memberId() + "]",
                "channel", "browser", "currentScore", "2350", "type", "1");
        assertEquals(List.of(a.globalId(), b.globalId()), ((List<?>) read(plain, "$.data[*].globalId")).stream()
                .map(n -> ((Number) n).longValue()).toList());
    }

    /**
     * The detection endpoint answers the plain body 1.
     */
    @Test
    void l20Detection() {
        assertEquals("1", call("/detection", null));
    }

    /**
     * A login with createUser sets up the season standing, the league_progress row and the
     * hpbuffDto document; the later logout removes the PlayerRooms record the test put in.
     */
    @Test
    void l21RegisterLoginLogout() {
        Player p = player();
        send(BROWSER, "registerAndLogin", String.format("{\"memberId\":%d,\"globalId\":%d,\"createUser\":true,\"byLoginAction\":true}",
                p.memberId(), p.globalId()));
        await(() -> leagueService.findByGlobalIdAndSeasonId(p.globalId(), seasonId()));
        await(() -> jdbc.queryForObject("select count(*) from league_progress where global_id=?", Integer.class, p.globalId()) == 1);
        assertEquals(p.memberId(), mongo.findById(p.globalId(), Document.class, "hpbuffDto").getLong("memberId"));
        playerRooms.put(new PlayerRooms(String.valueOf(p.globalId())));
        send(BROWSER, "registerAndLogin", String.format("{\"memberId\":%d,\"globalId\":%d,\"byLogoutAction\":true}", p.memberId(), p.globalId()));
        await(() -> playerRooms.findByIdReadOnly(String.valueOf(p.globalId())) == null);
    }

    /**
     * A renamed leader is stored in leagueMemberInfoBean, and a weapon recommendation creates an
     * adWDto document and a teamWeaponRecommendInvalid message. Status 0 for the leader hands the
     * team to the member, after which the old leader has no team.
     */
    @Test
    void l22TeamAndMemberSnapshots() {
        Player leader = leaguePlayer(1);
        Player member = leaguePlayer(1);
        call("/leagueTeam/createTeam2", leader, "sce", "false", "modeType", "KB", "map", "0", "g2", String.valueOf(member.globalId()),
                "g3", "0", "g4", "0", "g5", "0");
        send(BROWSER, "globalSynTeamMemberInfo", String.format("{\"memberId\":%d,\"globalId\":%d,\"nickName\":\"renamed\",\"level\":11,"
                + "\"weaponBags\":{}}", leader.memberId(), leader.globalId()));
        await(() -> "renamed".equals(mongo.findById(leader.globalId(), Document.class, "leagueMemberInfoBean").getString("nickName")));
        send(BROWSER, "teamWeaponRecommend", String.format("{\"globalId\":%d,\"memberId\":%d,\"gameType\":\"league\",\"weaponType\":1,"
                + "\"weaponCode\":\"m4a1\",\"weaponName\":\"M4\",\"weaponLevel\":3}", leader.globalId(), leader.memberId()));
        await(() -> mongo.findById(leader.globalId(), Document.class, "adWDto"));
        awaitSent("browser:teamWeaponRecommendInvalid", leader.globalId());
        send(BROWSER, "memberStatus", String.format("{\"globalId\":%d,\"memberId\":%d,\"status\":0}", leader.globalId(), leader.memberId()));
        assertTrue(awaitSent("browser:notifyTeamMember", "\"globalId\":" + member.globalId()).contains("\"leaderGlobalId\":" + member.globalId()));
        assertEquals("team not exists", read(call("/leagueTeam/leaveTeam", leader), "$.msg"));
    }

    /**
     * The 0.25 buff is stored as entity.expBuff of the player's leagueBattleRewardBuffBean.
     */
    @Test
    void l23BattleExpBuff() {
        Player p = player();
        send(BROWSER, "globalGainBuff", String.format("{\"globalId\":%d,\"buff\":0.25}", p.globalId()));
        Document bean = await(() -> mongo.findById(p.globalId(), Document.class, "leagueBattleRewardBuffBean"));
        assertEquals(0.25, ((Document) bean.get("entity")).getDouble("expBuff"));
    }

    /**
     * The test waits for the hpbuffDto from login before sending the room, and the room relayed to
     * the ladder must carry ladder true and hpBuff 300.
     */
    @Test
    void l24RoomAllocationRelayedToLadder() {
        Player p = player();
        send(BROWSER, "registerAndLogin", String.format("{\"memberId\":%d,\"globalId\":%d,\"createUser\":true}", p.memberId(), p.globalId()));
        await(() -> mongo.findById(p.globalId(), Document.class, "hpbuffDto"));
        long roomId = IDS.incrementAndGet();
        send(BROWSER, "ppbRoomForLadder", String.format("{\"roomId\":%d,\"roomType\":\"PPB\",\"sceneId\":31,\"joinAction\":true,"
                + "\"joinPlayer\":{\"globalId\":%d,\"inBlue\":true}}", roomId, p.globalId()));
        String relayed = awaitSent("ladder:ppbRoom", "\"roomId\":" + roomId);
        assertTrue(relayed.contains("\"ladder\":true"));
        assertTrue(relayed.contains("\"hpBuff\":300"));
    }

    /**
     * Follows a room from battle server to settlement: the server is stored on the room and
     * relayed with updateBattleServerAction. After the battle the standing has one win, 12 kills
     * and promotion result 1|2|3|3|3, where a new player's list in l02 starts 2,3,3,3,3.
     */
    @Test
    void l25BattleRoomLifecycleAndSettlement() {
        Player p = leaguePlayer(1);
        long roomId = matchIntoRoom(p);
        battleServerCreated(roomId, p);
        await(() -> rooms.findByIdReadOnly(roomId).getBattleServer());
        awaitSent("ladder:ppbRoom", "\"roomId\":" + roomId, "\"updateBattleServerAction\":true", "\"battleServerIp\":\"10.0.0.5\"");
        battleEnded(roomId, 2, p, 12);
        await(() -> leagueService.findLastByGlobalId(p.globalId()).getWinTimes() == 1);
        assertEquals(12, leagueService.findLastByGlobalId(p.globalId()).getKillNumber());
        assertEquals("1|2|3|3|3", leagueService.findLastByGlobalId(p.globalId()).getPromotionResult());
        // After settlement the room is gone, the finish, report and room messages have been sent,
        // and the player can match again.
        assertNull(rooms.findByIdReadOnly(roomId));
        assertTrue(awaitSent("browser:battleFinish", "\"roomId\":" + roomId).contains("\"allPlayerIds\":[" + p.globalId() + "]"));
        assertTrue(awaitSent("browser:leagueBattleReport", "\"roomId\":" + roomId).contains("\"result\":1"));
        assertTrue(awaitSent("browser:battleRoom", "\"roomId\":" + roomId).contains("\"ladder\":1"));
        assertEquals(true, read(call("/league/checkmatch", p), "$.data.okToMatch"));
    }

    /**
     * The marker from IDS tells this report apart from others; the copy sent to the browser must
     * carry ladder true.
     */
    @Test
    void l26OnlineStatisticsFannedOut() {
        long marker = IDS.incrementAndGet();
        send(LADDER, "onlineStatisticsReport", "{\"online\":" + marker + "}");
        assertTrue(awaitSent("browser:onlineStatisticsReport", "\"online\":" + marker).contains("\"ladder\":true"));
    }

    /**
     * Two incentive messages name the same player: one for another room with ladder false, one for
     * roomId with ladder true. Only the ladder one is stored, and its order id is o followed by
     * roomId because the last format argument is the room id.
     */
    @Test
    void l27BattleEndIncentives() {
        long roomId = IDS.incrementAndGet();
        long other = IDS.incrementAndGet();
        long g = globalId(roomId);
        // The four placeholders are the player key, two global ids and the order id suffix.
        String report = "\"battleReport\":{\"playersReports\":{\"%d\":{\"globalId\":%d,\"incentiveSMO\":{\"globalId\":%d,"
                + "\"incentiveOrderId\":\"o%d\",\"actionType\":\"ad\",\"amount\":2}}}}";
        send(BROWSER, "battleIncentive", String.format("{\"roomId\":%d,\"ladder\":false," + report + "}", other, g, g, g, other),
                String.format("{\"roomId\":%d,\"ladder\":true," + report + "}", roomId, g, g, g, roomId));
        Document bean = await(() -> mongo.findOne(Query.query(Criteria.where("roomId").is(roomId).and("incentives." + g).exists(true)),
                Document.class, "battleEndRewardIncentiveBean"));
        assertEquals("o" + roomId, ((Document) ((Document) bean.get("incentives")).get(String.valueOf(g))).getString("incentiveOrderId"));
        assertEquals(0, mongo.count(Query.query(Criteria.where("roomId").is(other)), "battleEndRewardIncentiveBean"));
    }

    /**
     * The task string 1|4@2|1 is expected to be stored as task 1 at 4 and task 2 at 1: entries are
     * split on @, and each entry is id|count.
     */
    @Test
    void l28BattleTaskProgress() {
        Player p = player();
        send(BROWSER, "battleTask", String.format("{\"globalId\":%d,\"tasks\":\"1|4@2|1\"}", p.globalId()));
        Document bean = await(() -> mongo.findById(p.globalId(), Document.class, "battleTaskBean"));
        assertEquals(new Document(Map.of("1", 4, "2", 1)), bean.get("tasks"));
    }

    /**
     * Moves the server clock three days ahead and back again in finally, so later tests see normal
     * time even when the first wait fails; each wait allows a day of slack.
     */
    @Test
    void l29ClockShift() {
        long day = 86_400_000L;
        try {
            send(BROWSER, "setClock", "{\"msShift\":" + 3 * day + "}");
            await(() -> timesService.getTime() - System.currentTimeMillis() > 2 * day);
        } finally {
            send(BROWSER, "setClock", "{\"msShift\":" + -3 * day + "}");
            await(() -> timesService.getTime() - System.currentTimeMillis() < day);
        }
    }

    /**
     * A weapon reload is detected by the map reference changing rather than by its content, so the
     * old map is kept for an identity check.
     */
    @Test
    void l30TemplateReload() {
        Object weapons = templateService.getWeaponArchiveBeanMap();
        send(BROWSER, "sysAction", "{\"action\":\"weapon\"}");
        await(() -> templateService.getWeaponArchiveBeanMap() != weapons);
        assertEquals("AK47", templateService.getWeaponArchiveBeanMap().get(1001).getName());
    }

    /**
     * The second wait passes once a row with 7 exists after the row with 40; each message adds one
     * row to Player_Rank_Data_Detail, so the count there reaches 2.
     */
    @Test
    void l31EventRankScores() {
        Player p = player();
        send(BROWSER, "rankHga", rankSmo(p, 40));
        await(() -> jdbc.queryForList("select value from Player_Rank_Data_1 where globalId=?", Long.class, p.globalId()).contains(40L));
        send(BROWSER, "rankHga", rankSmo(p, 7));
        await(() -> jdbc.queryForList("select value from Player_Rank_Data_1 where globalId=?", Long.class, p.globalId()).contains(7L));
        await(() -> jdbc.queryForObject("select count(*) from Player_Rank_Data_Detail where globalId=?", Integer.class, p.globalId()) == 2);
    }

    /**
     * A king fight request creates a KINGFIGHT room that is relayed to the ladder, with useHp sent
     * as the string 1.
     */
    @Test
    void l32KingFightRequests() {
        Player p = player();
        send(BROWSER, "kingFight", String.format("{\"id\":%d,\"memberId\":%d,\"level\":5,\"nickName\":\"k\",\"sceneId\":85,\"raceType\":9,"
                + "\"useHp\":1,\"weaponBags\":{\"1\":{\"htgMainWeaponData\":{\"code\":\"ak47\"}}}}", p.globalId(), p.memberId()));
        String room = awaitSent("ladder:ppbRoom", "\"createGlobalId\":" + p.globalId());
        assertTrue(room.contains("\"roomType\":\"KINGFIGHT\""));
        assertTrue(room.contains("\"useHp\":\"1\""));
    }

    /**
     * Two 3050-score players queued separately must land in the same room on opposite teams. The
     * relayed room JSON is split at allNotReadyPlayersInRed, and on each side exactly one of the
     * two ids appears, which is what the != of two booleans checks.
     */
    @Test
    void l33MatchingTicksPairPlayers() {
        Player blue = leaguePlayer(3050);
        Player red = leaguePlayer(3050);
        queue(blue);
        queue(red);
        long roomId = awaitRoom(blue);
        assertEquals(roomId, awaitRoom(red));
        var stored = rooms.findByIdReadOnly(roomId);
        assertNotEquals(stored.isPlayerInBlueTeam(blue.globalId()), stored.isPlayerInBlueTeam(red.globalId()));
        String room = awaitSent("ladder:ppbRoom", "\"roomId\":" + roomId);
        String[] sides = room.split("allNotReadyPlayersInRed");
        assertTrue(sides[0].contains("\"globalId\":" + blue.globalId()) != sides[0].contains("\"globalId\":" + red.globalId()));
        assertTrue(sides[1].contains("\"globalId\":" + blue.globalId()) != sides[1].contains("\"globalId\":" + red.globalId()));
    }

    /**
     * A king fight room ended for a player with hp 10 in the lobby data is expected to send
     * returnHp 1 back and delete the room.
     */
    @Test
    void l34HpReturnedWhenKingFightPlayerLeaves() {
        Player p = player();
        send(BROWSER, "kingFight", String.format("{\"id\":%d,\"memberId\":%d,\"level\":5,\"sceneId\":129,\"raceType\":9,\"weaponBags\":{}}",
                p.globalId(), p.memberId()));
        String room = awaitSent("ladder:ppbRoom", "\"createGlobalId\":" + p.globalId());
        // The room id is read from the relayed JSON with a regex that expects roomId to be its
        // first key.
        long roomId = Long.parseLong(room.replaceAll("^\\{\"roomId\":(\\d+),.*", "$1"));
        send(LADDER, "mainLevelsCallbackBattleRoomLadder", String.format("{\"roomId\":%d,\"byEndAction\":true,\"battleReport\":"
                + "{\"playersReports\":[{\"globalId\":%d,\"lobbyData\":{\"hp\":\"10\"}}]}}", roomId, p.globalId()));
        String back = awaitSent("browser:mainLevelsCallbackBattleRoom", "\"roomId\":" + roomId);
        assertTrue(back.contains("\"returnHp\":\"1\""));
        assertNull(rooms.findByIdReadOnly(roomId));
    }

    /**
     * winertoRace2 is forwarded as winertoRace3 with the same rank id; the marker picks out this
     * message.
     */
    @Test
    void l35RankWinnersRelayed() {
        long marker = IDS.incrementAndGet();
        send(BROWSER, "winertoRace2", "{\"rankId\":1,\"memberId\":" + marker + "}");
        assertTrue(awaitSent("browser:winertoRace3", marker).contains("\"rankId\":1"));
    }

    /**
     * Settles rank 2 from a known state: data rows for two players with values 20 and 10, no Ranks
     * row, and updateRankingList run directly.
     */
    @Test
    void l36EventRankSettlement() {
        Player first = player();
        Player second = player();
        jdbc.update("delete from Player_Rank_Data_2");
        jdbc.update("delete from Player_Rank_2");
        jdbc.update("insert into Player_Rank_Data_2 (globalId, memberId, value, name) values (?,?,?,?),(?,?,?,?)", first.globalId(),
                first.memberId(), 20, "a", second.globalId(), second.memberId(), 10, "b");
        jdbc.update("delete from Ranks where rankId=2");
        ranksScheduleTask.updateRankingList();
        // Settlement marks status 1 and ranks 20 first and 10 second; first gets winertoRace1, and
        // second gets a mail with pack 167.
        assertEquals(1, (int) jdbc.queryForObject("select status from Ranks where rankId=2", Integer.class));
        assertEquals(List.of(1, 2), jdbc.queryForList("select `rank` from Player_Rank_2 order by `rank`", Integer.class));
        assertTrue(awaitSent("browser:winertoRace1", "\"globalId\":" + first.globalId()).contains("\"rankId\":2"));
        assertTrue(awaitSent("browser:hgtMail", "\"memberId\":" + second.memberId()).contains("\"packId\":167"));
        assertEquals(2, (int) read(call("/rank/playerRank", second, "rankId", "2"), "$.data.rankNum"));
    }

    /**
     * A matched room that never gets a battle server is expected to be cancelled: the first
     * ppbRoom message to the browser cancels the waiting players, listing only this one, and the
     * room is deleted.
     */
    @Test
    void l37WaitingPlayersCancelled() {
        Player p = leaguePlayer(1);
        long roomId = matchIntoRoom(p);
        String cancel = await(() -> sent("browser:ppbRoom", "\"roomId\":" + roomId).stream().findFirst().orElse(null));
        assertTrue(cancel.contains("\"checkAndCancelWaitingBattlePlayersAction\":true"));
        assertTrue(cancel.contains("\"canceledPlayerIds\":[" + p.globalId() + "]"));
        assertNull(rooms.findByIdReadOnly(roomId));
    }

    /**
     * Runs the nightly rebuild directly; the player's 4321 score is copied into the season ranking
     * table, and the season's player count is positive.
     */
    @Test
    void l38NightlyLeaderboardRebuild() {
        Player p = leaguePlayer(4321);
        leagueScheduleTask.updateRankingList();
        assertEquals(4321, (int) jdbc.queryForObject("select score from league_ranking_list_" + seasonId() + " where global_id=?",
                Integer.class, p.globalId()));
        assertTrue(jdbc.queryForObject("select player_count from league_ranking_list_count where season_id=?", Long.class, seasonId()) > 0);
    }

    /**
     * Runs between l17GmManagesExchangeCodes and l18CdkLookupPage in name order, since G sorts
     * before l and l17 before l18. Leaving out endTime gives the format error; with endTime 0 and
     * takeLimit -1 the code is accepted, and after one exchange the lookup answers a fixed limit
     * text.
     */
    @Test
    void l17l18UnlimitedCode() {
        String code = "u" + IDS.incrementAndGet();
        assertEquals("startTime or endTime format error", read(gmPost("/egm/add", "codes", code, "groupId", "g" + code, "packId", "167",
                "takeLimit", "-1", "limit", "0", "startTime", "0"), "$.msg"));
        gmPost("/egm/add", "codes", code, "groupId", "g" + code, "packId", "167", "takeLimit", "-1", "limit", "0", "startTime", "0", "endTime", "0");
        gm("/leaguegm/exchange", "globalId", String.valueOf(player().globalId()), "exchangeCode", code);
        assertEquals("公用的礼包码", read(call("/exq/cdk", null, "cdk", code), "$.data.limit"));
    }
}
