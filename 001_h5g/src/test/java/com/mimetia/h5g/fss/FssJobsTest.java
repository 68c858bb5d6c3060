/*
 * Tests the season feature: season views, buying levels, tasks and their exp, level rewards on the
 * free, advanced and vip tracks, premium unlocks, copied mall balances and the fssgm endpoints.
 * Most tests start from login, which feeds a register-and-login message to the processor so the
 * member's season records exist, then optionally a first daily login so the daily tasks are
 * created. Game, ad, spending, recharge and reward messages are then fed to the processor, and the
 * helpers read season and task documents from Mongo to check levels, exp, task steps and states. A
 * passport purchase is completed by feeding its paid mall order to the npp processor.
 */
package com.mimetia.h5g.fss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.fss.msg.FSSMsgProcesser;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.htg.HTGTaskSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.MemberAmountSMO;
import com.mimetia.h5g.smo.members.MemberAmountsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.ww.CommonRewardsSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

class FssJobsTest extends GameletTestBase {

    @Autowired
    private FSSMsgProcesser processor;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private AccountService accounts;

    /**
     * Returns the entity of the season record keyed member@id, or null when the record is absent,
     * so awaits can poll for it.
     */
    private Document season(long m, int id) {
        Document doc = mongo.findById(m + "@" + id, Document.class, "memberSeasonDTO");
        return doc == null ? null : doc.get("entity", Document.class);
    }

    /**
     * Finds a member's task by template id, which is stored as a string, hence the concatenation.
     */
    private Document task(long m, int template) {
        return mongo.findOne(Query.query(Criteria.where("memberId").is(m).and("templateId").is("" + template)), Document.class, "fssTaskDTO");
    }

    /**
     * Returns -1 for a missing task, so a poll for 0 steps waits for the task to exist, not just
     * for a zero count.
     */
    private int steps(long m, int template) {
        Document task = task(m, template);
        return task == null ? -1 : task.getInteger("completedSteps");
    }

    /**
     * Creates a member and logs them in through the processor, waiting until the season 3 record
     * exists. With firstToday, a login count of 1 follows, and the wait lasts until the template
     * 10 task exists at 0 steps, showing that the daily tasks were created.
     */
    private long login(boolean firstToday) throws InterruptedException {
        long m = newMember();
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        await(() -> season(m, 3) != null);
        if (firstToday) {
            processor.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":1}"));
            await(() -> steps(m, 10) == 0);
        }
        return m;
    }

    @Test
    void showsSeasonsOneSeasonAndPreviews() throws Exception {
        long m = login(false);
        String token = token(m);
        assertEquals(3, call("/fss/seasons", token).get("data").get("seasons").size());
        JsonNode season = call("/fss/season", token, "id", "2").get("data");
        // Season 2 has 3 levels with one reward each, and its advanced track is closed at a cost
        // of 60.
        assertEquals(3, season.get("maxSeasonLevel").asInt());
        assertEquals(3, season.get("levelRewards").size());
        assertFalse(season.get("advanceOpen").asBoolean());
        assertEquals(60, season.get("advanceCost").asInt());
        assertEquals("season not found", call("/fss/season", token, "id", "9").get("msg").asText());
        assertEquals(2, call("/fss/showReward", token, "type", "4", "id", "402", "num", "1").get("data").size());
    }

    @Test
    void buysLevelsWithGold() throws Exception {
        long m = login(false);
        String token = token(m);
        assertEquals(3, call("/fss/buylevels", token, "id", "2").get("data").get("items").size());
        // A new member has no gold, so level item 2 cannot be bought.
        assertEquals("insufficient gold", call("/fss/buylevel", token, "itemId", "2").get("msg").asText());
        accounts.updateGold(m, 100);
        // With 100 gold, item 2 costs 45 and brings season 2 to level 3.
        assertEquals(3, call("/fss/buylevel", token, "itemId", "2").get("data").get("level").asInt());
        awaitSent("fssBuyLevels", "\"memberId\":" + m, "\"deduct\":\"45\"");
        // Item 3 costs more than the 55 gold left.
        assertEquals("insufficient gold", call("/fss/buylevel", token, "itemId", "3").get("msg").asText());
    }

    @Test
    void listsTasksAndPaysTaskExp() throws Exception {
        long m = login(true);
        String token = token(m);
        JsonNode tasks = call("/fss/tasks", token, "id", "2").get("data").get("tasks");
        assertEquals(9, tasks.size());
        String loginTask = task(m, 1).getString("_id");
        // The sharing task, template 3, is announced in an fssIncentive message that carries its
        // task id.
        awaitSent("fssIncentive", task(m, 3).getString("_id"), "sharing");
        // The login task's reward adds exp that updates 3 levels of season 2 and leaves 50 exp
        // over.
        JsonNode levels = call("/fss/takeTaskReward", token, "id", loginTask).get("data").get("updateLevels");
        assertEquals(3, levels.size());
        assertEquals(50, season(m, 2).get("levelAndExpMore", Document.class).getInteger("expMore"));
        assertEquals("completed", task(m, 1).getString("state"));
        awaitSent("updateFSSTasks", "\"memberId\":" + m);
    }

    @Test
    void paysLevelRewardsOncePerTrack() throws Exception {
        long m = login(false);
        String token = token(m);
        // The /fssgm/updateSeasonLevelExp call puts season 2 at level 2, so its level rewards
        // become takeable.
        gm("/fssgm/updateSeasonLevelExp", "memberId", "" + m, "id", "2", "levelExp", "2");
        JsonNode rewards = call("/fss/takeReward", token, "id", "2").get("data").get("rewards");
        assertEquals(30, rewards.get(0).get("data").get("amount").asInt());
        awaitSent("fssRewards", "" + globalId(m), "FSS_TAKE_REWARD");
        // A second free-track take returns nothing, and the advanced track pays nothing while it
        // is locked, though the vip track still pays.
        assertEquals(0, call("/fss/takeReward", token, "id", "2").get("data").get("rewards").size());
        assertEquals(0, call("/fss/takeAdvancedReward", token, "id", "2").get("data").get("rewards").size());
        assertTrue(call("/fss/takeVipReward", token, "id", "2").get("data").get("rewards").size() > 0);
        gm("/fssgm/unlockAdvancedRwd", "memberId", "" + m, "id", "2");
        // Once /fssgm/unlockAdvancedRwd has run, the one-key take returns 2 rewards.
        assertEquals(2, call("/fss/takeRewardOneKey", token, "id", "2").get("data").get("rewards").size());
    }

    @Test
    void unlocksPremiumTracks() throws Exception {
        long m = login(false);
        String token = token(m);
        // Vip for season 3 costs 30; 40 gold pays for it once, and the 10 left fall short on the
        // next call.
        assertEquals("insufficient gold", call("/fss/openVip", token, "id", "3").get("msg").asText());
        accounts.updateGold(m, 40);
        assertTrue(call("/fss/openVip", token, "id", "3").get("success").asBoolean());
        awaitSent("fssOpenVip", "\"memberId\":" + m, "\"deduct\":\"30\"");
        assertEquals("insufficient gold", call("/fss/openVip", token, "id", "3").get("msg").asText());
        // Season 3 is completed, so no passport can be bought for it.
        assertEquals("firearms season is completed", call("/fss/buySeasonPassport", token, "id", "3", "isUltra", "false").get("msg").asText());
        // The ultra purchase returns an order id; the matching mall order message is read back,
        // marked paid with result 2 and fed to the npp processor.
        String order = call("/fss/buySeasonPassport", token, "id", "2", "isUltra", "true").get("data").get("orderId").asText();
        MallDirectOrderSMO paid = MAPPER.treeToValue(awaitSent("createMallDirectOrder", order, "fssSeasonPassport"), MallDirectOrderSMO.class);
        paid.setResult(2);
        npp.receive(paid);
        // The paid passport opens the advanced track and puts season 2 at level 3.
        await(() -> season(m, 2).getBoolean("advanceOpen"));
        assertEquals(3, season(m, 2).get("levelAndExpMore", Document.class).getInteger("level"));
        assertEquals("passport is opened", call("/fss/buySeasonPassport", token, "id", "2", "isUltra", "false").get("msg").asText());
    }

    @Test
    void unlockCardsOpenThePassport() throws Exception {
        long m = login(false);
        String token = token(m);
        assertEquals("no enough card", call("/fss/unlockByItem", token, "id", "2").get("msg").asText());
        // Two cards, pid 306 scripted unlockFssSeason with parameter 1, are credited; the plain
        // pid 43 prop does not count as a card.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":306,\"amount\":2,"
                + "\"script\":\"unlockFssSeason\",\"scriptParameter\":1}},{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":3}}]}"));
        await(() -> call2("/fss/season", token, "id", "2").get("data").get("advCard").asInt() == 2);
        assertTrue(call("/fss/unlockByItem", token, "id", "2").get("success").asBoolean());
        // Unlocking by card opens the passport but leaves the level at 0, unlike the paid ultra
        // passport above.
        assertEquals(0, season(m, 2).get("levelAndExpMore", Document.class).getInteger("level"));
        assertEquals("passport is opened", call("/fss/unlockByItem", token, "id", "2").get("msg").asText());
        // One of the two cards is used, leaving 1 under key 306 in the member's card map.
        assertEquals(1, (int) mongo.findById(m, Document.class, "memberSeasonsDTO").get("entity", Document.class)
                .get("cardAmountMap", Document.class).getInteger("306"));
    }

    @Test
    void sharingAndGameEventsAdvanceTasks() throws Exception {
        long m = login(true);
        long g = globalId(m);
        assertTrue(call("/fss/finishSharing", token(m)).get("success").asBoolean());
        // Each message below should move a task: a won ppb battle with 3 kills, an htg battle won
        // by team 1, an ad order, two gold spends of 70, a recharge of 5.5, a plain string event
        // and a CST_TAKE_REWARD result.
        processor.receive(smo(PPBRoomSMO.class, "{\"battleFinishAction\":true,\"allPlayerIds\":[" + g + "],\"battleReport\":{\"playersReports\":{\""
                + g + "\":{\"globalId\":" + g + ",\"win\":true,\"killCount\":3}}}}"));
        processor.receive(smo(HTGTaskSMO.class, "{\"battleReport\":{\"winTeam\":1,\"playersReports\":[{\"globalId\":" + g + ",\"team\":1,\"killCount\":2}]}}"));
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"x\",\"globalId\":" + g + ",\"actionType\":\"ad\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-70,\"currency\":\"GOLD\",\"source\":\"shop\"}"));
        // Task 6 ends at 70, not 140, so only one of these two spends of 70, the shop one or the
        // safeBox one, is counted.
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-70,\"currency\":\"GOLD\",\"source\":\"safeBox\"}"));
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + g + "\",\"money\":5.5,\"direct\":false}"));
        // A plain string event whose @-joined fields start with the member id and end with the
        // global id.
        processor.receive(m + "@101@4@" + g);
        processor.receive(smo(CommonRewardsSMO.class, "{\"globalId\":" + g + ",\"uniformItemResultSMO\":{\"source\":\"CST_TAKE_REWARD\"}}"));
        // All eight counters are polled together because the processor's updates are awaited
        // rather than read at once.
        await(() -> steps(m, 3) == 1 && steps(m, 4) == 1 && steps(m, 5) == 1 && steps(m, 6) == 70 && steps(m, 7) == 60
                && steps(m, 8) == 3 && steps(m, 9) == 1 && steps(m, 10) == 1);
        assertEquals("toTakeReward", task(m, 7).getString("state"));
    }

    @Test
    void onlyTheFirstLoginOfTheDayCreatesTasks() throws Exception {
        long m = login(false);
        // A second login of the day must not create tasks; with no event to wait for, the test
        // sleeps 300 ms and then checks that the template 1 task is still absent.
        processor.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":2}"));
        Thread.sleep(300);
        assertNull(task(m, 1));
    }

    @Test
    void mallBalancesAreCopied() throws Exception {
        long m = newMember();
        // Balances arrive as strings, and the diamond account appearing shows this message was
        // handled.
        processor.receive(smo(MemberAmountsSMO.class, "{\"memberId\":" + m + ",\"amounts\":{\"GOLD\":\"15\",\"DIAMOND\":\"7\"}}"));
        await(() -> mongo.findById(m, Document.class, "memberDiamondAccountDTO") != null);
        // A single gold amount of 33.9 is stored as balance 33, dropping the fraction.
        processor.receive(smo(MemberAmountSMO.class, "{\"memberId\":" + m + ",\"currency\":\"GOLD\",\"amount\":\"33.9\"}"));
        await(() -> "33".equals(mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class)
                .get("goldAccount", Document.class).getString("balance")));
    }

    @Test
    void gmReadsAndSetsSeasons() throws Exception {
        long m = login(false);
        assertEquals(3, gm("/fssgm/seasons", "memberId", "" + m).get("data").get("seasons").size());
        assertTrue(gm("/fssgm/updateSeasonLevelExp", "memberId", "" + m, "id", "2", "levelExp", "2").get("success").asBoolean());
        assertEquals(2, season(m, 2).get("levelAndExpMore", Document.class).getInteger("level"));
        assertEquals(0, gm("/fssgm/getLevelExp", "memberId", "" + m, "id", "2").get("data").get("levelExp").asInt());
        // Season 7 does not exist, so both calls fail, each with its own message.
        assertEquals("updateSeasonLevelExp Fail", gm("/fssgm/updateSeasonLevelExp", "memberId", "" + m, "id", "7", "levelExp", "1").get("msg").asText());
        assertEquals("season not found", gm("/fssgm/getLevelExp", "memberId", "" + m, "id", "7").get("msg").asText());
    }

    @Test
    void gmUnlockCreatesTheAdvancedTasks() throws Exception {
        long m = login(false);
        // The unlock creates the advanced task, template 2, at 0 steps; a repeat answers with a
        // message instead of success.
        assertTrue(gm("/fssgm/unlockAdvancedRwd", "memberId", "" + m, "id", "2").get("success").asBoolean());
        assertEquals(0, steps(m, 2));
        assertEquals("unlock advanced reward", gm("/fssgm/unlockAdvancedRwd", "memberId", "" + m, "id", "2").get("msg").asText());
    }

    @Test
    void gmSimulatesUserActions() throws Exception {
        long m = login(true);
        // A gold decrease of 120 lands fully in task 6, which is then ready to take, and one
        // battle completion with params true and false adds 1 step to task 5.
        gm("/fssgm/changeTaskSteps", "memberId", "" + m, "actionTypeName", "decreaseGOld", "param0", "120");
        gm("/fssgm/changeTaskSteps", "memberId", "" + m, "actionTypeName", "battleCompleted", "param0", "true", "param1", "false");
        assertEquals(120, steps(m, 6));
        assertEquals(1, steps(m, 5));
        assertEquals("toTakeReward", task(m, 6).getString("state"));
    }

    /**
     * Wraps call so it can run inside an await lambda, which cannot throw checked exceptions; any
     * failure becomes an IllegalStateException.
     */
    private JsonNode call2(String path, String token, String... params) {
        try {
            return call(path, token, params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
