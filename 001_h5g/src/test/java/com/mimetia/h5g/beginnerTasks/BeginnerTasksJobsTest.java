/*
 * Runs the 28-day beginner program that a member enters through /beginnerTasks/newU. It covers
 * login-day rewards, cumulative task rewards fed by condition claims, online-time rewards, a
 * season level 100 reward, and purchase book gifts. Each test enrols a fresh member and then moves
 * their state either with the condition, npp and monthly card processors or by editing the stored
 * NeoTaskDto directly. Rewards are checked as NEOTASK reward messages with their type id.
 */
package com.mimetia.h5g.beginnerTasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.beginnerTasks.dto.NeoTaskDto;
import com.mimetia.h5g.condition.msg.ConditionProcessor;
import com.mimetia.h5g.mc.msg.MonthlyCardProcessor;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class BeginnerTasksJobsTest extends GameletTestBase {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private ConditionProcessor condition;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private MonthlyCardProcessor monthlyCard;
    @Autowired
    private AccountService accounts;

    /**
     * Gets a token for the member and enrols them, so every claim test starts from an open 28-day
     * window.
     */
    private String newbie(long m) throws Exception {
        String t = token(m);
        call("/beginnerTasks/newU", t);
        return t;
    }

    /**
     * Gives "ok" on success and the msg otherwise, so each claim is one string comparison.
     */
    private String msg(String path, String token, String... params) throws Exception {
        JsonNode answer = call(path, token, params);
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    /**
     * Overwrites one top-level field of the member's stored NeoTaskDto, keyed by member id, so
     * times and counters can be moved without waiting.
     */
    private void setStored(long m, String field, Object value) {
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update(field, value), NeoTaskDto.class);
    }

    /**
     * The reward is matched on the member's global id for ChannelConstant.ALL and the given type
     * id.
     */
    private void awaitReward(long m, int typeId) throws Exception {
        awaitSent("cdBoxReward", "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL), "\"typeId\":" + typeId, "NEOTASK");
    }

    @Test
    void enrolsNewPlayersForTheirWindow() throws Exception {
        long m = newMember();
        String t = token(m);
        assertEquals("no NeoTaskDto", msg("/beginnerTasks/process", t));
        long end = call("/beginnerTasks/newU", t).get("data").get("endTime").asLong();
        // endTime is startTime plus 28 days.
        assertEquals(mongo.findById(m, NeoTaskDto.class).getStartTime() + 28 * DAY, end);
        assertEquals(end, call("/beginnerTasks/process", t).get("data").get("endTime").asLong());
        // Moving the start 29 days back puts today outside the 28-day window, so both process and
        // signsMain answer "over time".
        setStored(m, "startTime", System.currentTimeMillis() - 29 * DAY);
        assertEquals("over time", msg("/beginnerTasks/process", t));
        assertEquals("over time", msg("/beginnerTasks/signsMain", t));
    }

    @Test
    void claimsLoginDayRewardsPlainAndAd() throws Exception {
        long m = newMember();
        String t = newbie(m);
        JsonNode signs = call("/beginnerTasks/signsMain", t).get("data");
        // Status codes seen here are 0 not yet, 1 claimable and 2 taken. Day 1 is claimable both
        // plainly and with an ad; day 2 is not yet claimable.
        assertEquals("1 1 0", signs.get(0).get("status") + " " + signs.get(0).get("statusAD") + " " + signs.get(1).get("status"));
        // The plain and ad claims for day 1 are taken separately and each only once. Day 2 is not
        // yet open, and id 10 is rejected with its own error text.
        assertEquals("ok", msg("/beginnerTasks/takeRewardSign", t, "id", "1", "ad", "0"));
        awaitReward(m, 43);
        assertEquals("status error", msg("/beginnerTasks/takeRewardSign", t, "id", "1", "ad", "0"));
        assertEquals("ok", msg("/beginnerTasks/takeRewardSign", t, "id", "1", "ad", "1"));
        assertEquals("status error", msg("/beginnerTasks/takeRewardSign", t, "id", "2", "ad", "0"));
        assertEquals("id 10 ad Error", msg("/beginnerTasks/takeRewardSign", t, "id", "10", "ad", "1"));
        assertEquals(2, call("/beginnerTasks/signsMain", t).get("data").get(0).get("statusAD").asInt());
    }

    @Test
    void claimsCumulativeTaskRewardsFromConditionClaims() throws Exception {
        long m = newMember();
        String t = newbie(m);
        accounts.updateGold(m, 0);
        // Opens condition activity 2004 before the battle report arrives.
        call("/condition/getActiv", t, "activId", "2004");
        // A finished team battle report for this member with main weapon 101 is handed to the
        // condition processor and meets task 1.
        condition.receive(smo(PPBRoomSMO.class, "{\"playMode\":\"TEAM\",\"battleFinishAction\":true,\"allPlayerIds\":[" + globalId(m)
                + "],\"battleReport\":{\"playersReports\":{\"" + globalId(m) + "\":{\"globalId\":" + globalId(m) + ",\"mainWeaponCode\":\"101\"}}}}"));
        await(() -> {
            try {
                return call("/condition/getActiv", t, "activId", "2004").findValue("isMeet").asBoolean();
            } catch (Exception e) {
                return false;
            }
        });
        // Claiming the condition reward raises the beginner task amount to 1, which makes
        // cumulative tier 1 claimable.
        assertEquals("ok", msg("/condition/getReward", t, "activId", "2004", "taskId", "1", "rewardId", "0"));
        JsonNode tasks = call("/beginnerTasks/tasksMain", t).get("data");
        assertEquals("2004 1 1", tasks.get("taskId") + " " + tasks.get("amount") + " " + tasks.get("sums").get(0).get("status"));
        assertEquals("ok", msg("/beginnerTasks/takeRewardSums", t, "id", "1"));
        awaitReward(m, 68);
        assertEquals("status error", msg("/beginnerTasks/takeRewardSums", t, "id", "1"));
        assertEquals("status error", msg("/beginnerTasks/takeRewardSums", t, "id", "2"));
        // Id 9 matches no tier. A member who was never enrolled cannot claim the condition reward
        // either: neoTask invalidId.
        assertEquals("neoTaskInfo null", msg("/beginnerTasks/takeRewardSums", t, "id", "9"));
        assertEquals("neoTask invalidId", msg("/condition/getReward", token(newMember()), "activId", "2004", "taskId", "1", "rewardId", "0"));
    }

    @Test
    void claimsOnlineTimeRewardsCountedFromLoginToLogout() throws Exception {
        long m = newMember();
        String t = newbie(m);
        String login = "{\"memberId\":" + m + ",\"globalId\":" + globalId(m);
        long created = mongo.findById(m, NeoTaskDto.class).getLastOnline();
        // The short sleep keeps the login time strictly later than the enrolment time, so the
        // await below can see lastOnline change.
        Thread.sleep(5);
        npp.receive(smo(RegisterAndLoginSMO.class, login + ",\"byLoginAction\":true}"));
        await(() -> mongo.findById(m, NeoTaskDto.class).getLastOnline() > created);
        // Moving lastOnline 400,000 ms back means the logout adds at least 400,000 ms of online
        // time. That is enough for tier 1 but not tier 2.
        setStored(m, "lastOnline", System.currentTimeMillis() - 400_000);
        npp.receive(smo(RegisterAndLoginSMO.class, login + ",\"byLogoutAction\":true}"));
        await(() -> mongo.findById(m, NeoTaskDto.class).getOnline() >= 400_000);
        JsonNode tiers = call("/beginnerTasks/onlineMain", t).get("data");
        assertEquals("1 0", tiers.get(0).get("status") + " " + tiers.get(1).get("status"));
        assertEquals("ok", msg("/beginnerTasks/takeRewardOnline", t, "id", "1"));
        awaitReward(m, 402);
        assertEquals("status error", msg("/beginnerTasks/takeRewardOnline", t, "id", "1"));
        assertEquals("status error", msg("/beginnerTasks/takeRewardOnline", t, "id", "2"));
        // Id 7 matches no online tier.
        assertEquals("onlineInfo null", msg("/beginnerTasks/takeRewardOnline", t, "id", "7"));
    }

    @Test
    void claimsTheSeasonLevelRewardAtLevel100() throws Exception {
        long m = newMember();
        String t = newbie(m);
        assertEquals("season not found", msg("/beginnerTasks/seasonMain", t));
        // Inserts a season 1 record at level 99 under "member@1". Level 99 is short of 100, so the
        // claim fails until the level is set to 100 and the status becomes 1.
        mongo.insert(Document.parse("{\"_id\":\"" + m + "@1\",\"entity\":{\"memberId\":" + m + ",\"seasonId\":1,\"levelAndExpMore\":{\"level\":99,\"expMore\":0}}}"), "memberSeasonDTO");
        assertEquals("status error", msg("/beginnerTasks/takeRewardSeason", t));
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m + "@1")), Update.update("entity.levelAndExpMore.level", 100), "memberSeasonDTO");
        assertEquals(1, call("/beginnerTasks/seasonMain", t).get("data").get("status").asInt());
        assertEquals("ok", msg("/beginnerTasks/takeRewardSeason", t));
        awaitReward(m, 403);
        assertEquals("status error", msg("/beginnerTasks/takeRewardSeason", t));
        assertEquals(2, call("/beginnerTasks/seasonMain", t).get("data").get("status").asInt());
    }

    @Test
    void claimsPurchaseBookGiftsUnlockedByPurchases() throws Exception {
        long m = newMember();
        String t = newbie(m);
        assertEquals("status error", msg("/beginnerTasks/takeRewardBook", t, "daily", "1"));
        // A direct payment of 6; each call appends its own directSource and closing brace.
        String paid = "{\"globalId\":" + globalId(m) + ",\"addAmount\":\"6\",\"amount\":\"6\",\"directSource\":\"";
        // A NEW_FIRST_CHARGE payment sets firstCharge to 1, which unlocks the daily=1 gift but not
        // daily=0.
        monthlyCard.receive(smo(MallDirectAmountSMO.class, paid + "NEW_FIRST_CHARGE\"}"));
        await(() -> mongo.findById(m, NeoTaskDto.class).getFirstCharge() == 1);
        assertEquals("status error", msg("/beginnerTasks/takeRewardBook", t, "daily", "0"));
        assertEquals("ok", msg("/beginnerTasks/takeRewardBook", t, "daily", "1"));
        awaitReward(m, 2033);
        assertEquals("status error", msg("/beginnerTasks/takeRewardBook", t, "daily", "1"));
        // A LEVEL_REWARD_RECHARGE payment sets weapon98 to 1. The book then shows amount 2, the
        // daily gift taken (2) and the other gift claimable (1), which is then claimed once.
        monthlyCard.receive(smo(MallDirectAmountSMO.class, paid + "LEVEL_REWARD_RECHARGE\"}"));
        await(() -> mongo.findById(m, NeoTaskDto.class).getWeapon98() == 1);
        JsonNode book = call("/beginnerTasks/bookMain", t).get("data");
        assertEquals("2 2 1", book.get("amount") + " " + book.get("statusDaily") + " " + book.get("status"));
        assertEquals("ok", msg("/beginnerTasks/takeRewardBook", t, "daily", "0"));
        awaitReward(m, 402);
        assertEquals("status error", msg("/beginnerTasks/takeRewardBook", t, "daily", "0"));
    }
}
