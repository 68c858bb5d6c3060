/*
 * Tests the activity service end to end, both through its HTTP endpoints and through ACTProcesser
 * listener methods fed parsed messages. The endpoints cover recorded actions, achievements,
 * activity lists, play and pay. Results are read from replies, from raw documents in
 * userGameDataEntity and userGameDataGlobalEntity, and from messages sent to Kafka. Most tests log
 * the member in first, because a member who never logged in gets an empty activity list and null
 * play results.
 */
package com.mimetia.h5g.act;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.act.dto.OneshotActionDTO;
import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.time.SinceLastLogoutTimeRange;
import com.mimetia.h5g.act.msg.ACTProcesser;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.MemberAmountSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.statistics.MbrsDailyLoginCounterSMO;
import com.mimetia.h5g.smo.statistics.MemberDayOnlineStatSMO;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

class ActJobsTest extends GameletTestBase {

    /**
     * The number of milliseconds in a day, used to build a query window from yesterday to
     * tomorrow.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private ACTProcesser processer;
    @Autowired
    private AccountService accounts;

    private long login(long m) throws Exception {
        // A login message that creates the user at level 5 with VIP level 1, stamped with the
        // current time.
        processer.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m)
                + ",\"byLoginAction\":true,\"createUser\":true,\"level\":5,\"vipLevel\":1,\"loginTime\":" + System.currentTimeMillis() + "}"));
        // Returns only once the UserActivityBean has been stored.
        await(() -> mongo.findById(m, UserActivityBean.class) != null);
        return m;
    }

    private List<Document> data(long m, int type) {
        // Reads raw documents of one member and type as Document, so fields are checked by their
        // stored names.
        return mongo.find(Query.query(Criteria.where("memberId").is(m).and("type").is(type)), Document.class, "userGameDataEntity");
    }

    private void items(long m, String... scripts) {
        StringBuilder list = new StringBuilder();
        // Arguments come in triples of script, amount and scriptParameter, and each triple becomes
        // a prop with pid 318; for example, changeGamePoint, 6, 43 gives one prop.
        for (int i = 0; i < scripts.length; i += 3) {
            list.append(list.length() > 0 ? "," : "").append("{\"type\":\"prop\",\"data\":{\"pid\":318,\"script\":\"").append(scripts[i])
                    .append("\",\"amount\":").append(scripts[i + 1]).append(",\"scriptParameter\":").append(scripts[i + 2]).append("}}");
        }
        processer.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[" + list + "]}"));
    }

    private int play(String token, int id) throws Exception {
        // Tests that expect a null play result read it directly instead of using this helper.
        return call("/activity/play", token, "activityId", String.valueOf(id)).get("data").get("result").get("returnCode").asInt();
    }

    /**
     * Gives an order-free view of an id array, so list checks do not depend on the order of the
     * reply.
     */
    private static Set<Integer> ints(JsonNode array) {
        Set<Integer> set = new HashSet<>();
        array.forEach(n -> set.add(n.asInt()));
        return set;
    }

    @Test
    void recordsAndQueriesActions() throws Exception {
        String t = token(newMember());
        // Records two actions of one type with different parameters; the query must return the one
        // that matches its parameter.
        call("/act/record", t, "type", "visit", "parameter", "shop");
        call("/act/record", t, "type", "visit", "parameter", "bag");
        JsonNode found = call("/act/query", t, "type", "visit", "parameter", "bag").get("data");
        assertEquals("bag", found.get("actionParameter").asText());
        assertEquals("userActionNotFound", call("/act/query", t, "type", "visit", "parameter", "none").get("msg").asText());
    }

    @Test
    void achievementRewardIsTakenOnce() throws Exception {
        long m = newMember();
        String t = token(m);
        assertFalse(call("/act/myact", t, "type", "pvpBattle").get("data").get("done").asBoolean());
        // Taking the reward returns its items, the first being a prop with pid 43, and sends
        // actRewards with typeId 43 for the member's global id.
        assertEquals(43, call("/act/actdone", t, "type", "pvpBattle").get("data").get("rewards").get(0).get("data").get("pid").asInt());
        awaitSent("actRewards", "\"globalId\":" + globalId(m), "\"typeId\":43");
        // A second take is refused, and afterwards myact reports done.
        assertEquals("can not take reward", call("/act/actdone", t, "type", "pvpBattle").get("msg").asText());
        assertTrue(call("/act/myact", t, "type", "pvpBattle").get("data").get("done").asBoolean());
    }

    @Test
    void dailyAchievementRewardIsTakenOnceADay() throws Exception {
        long m = newMember();
        String t = token(m);
        assertFalse(call("/act/mydailyact", t, "type", "pvpBattle").get("data").get("done").asBoolean());
        assertTrue(call("/act/mydailyactdone", t, "type", "pvpBattle").get("success").asBoolean());
        // The daily variant sends typeId 48 and is refused on a second take the same day.
        awaitSent("actRewards", "\"globalId\":" + globalId(m), "\"typeId\":48");
        assertEquals("can not take reward", call("/act/mydailyactdone", t, "type", "pvpBattle").get("msg").asText());
    }

    @Test
    void listsAndChecksActivities() throws Exception {
        String t = token(login(newMember()));
        // Client list 1 holds 1001, 1002 and 1003; the unknown list 9 gives null info.
        assertEquals(Set.of(1001, 1002, 1003), ints(call("/activity/clientList", t, "activityListId", "1").get("data").get("info").get("activityIds")));
        assertTrue(call("/activity/clientList", t, "activityListId", "9").get("data").get("info").isNull());
        assertEquals(Set.of(1001, 1002, 1003, 1005, 1008), ints(call("/activity/list", t).get("data").get("list")));
        // Playing 1001 returns 1 and removes 1001 from the player's list.
        assertEquals(1, play(t, 1001));
        assertEquals(Set.of(1002, 1003, 1005, 1008), ints(call("/activity/list", t).get("data").get("list")));
        // A filter keeps only ids still listed for this player: 1001 has been played, and 1004 and
        // 7777 are not in the list, which leaves 1002.
        assertEquals(Set.of(1002), ints(call("/activity/list", t, "activityIds", "1001|1002|1004|7777").get("data").get("list")));
        // check returns one code per id in order: 1 for 1002, and -2 for both 1004 and 7777.
        assertEquals("[1,-2,-2]", call("/activity/check", t, "activityIds", "1002|1004|7777", "logic", "true").get("data").get("retValues").toString());
        assertTrue(call("/activity/list", token(newMember())).get("data").get("list").isEmpty());
    }

    @Test
    void queriesRecordedGameData() throws Exception {
        long m = login(newMember());
        // Two changeGamePoint props, each with amount 6 and parameter 43, store two type 8
        // documents with subtype 43.
        items(m, "changeGamePoint", "6", "43", "changeGamePoint", "6", "43");
        await(() -> data(m, 8).size() == 2);
        long now = System.currentTimeMillis();
        String near = (now - DAY) + "," + (now + DAY);
        // strAry holds queries separated by |, each of the form type,subtype,operation,from,to;
        // near covers one day on either side of now.
        JsonNode info = call("/activity/query", token(m), "identify", "q1", "strAry",
                "8,43,SUM," + near + "|8,43,COUNT," + near + "|8,43,MAX," + near + "|4,0,SUM,0,0|8,43,SUM,1577836800000,4102358400000").get("data");
        // Expected results per query: SUM 6+6=12, COUNT 2, MAX 6, 5 for the type 4 query, and 0
        // for the last query with its fixed window.
        assertEquals("[12,2,6,5,0]", info.get("info").toString());
        assertEquals("q1", info.get("identify").asText());
    }

    @Test
    void playsAndPaysWithGold() throws Exception {
        long m = login(newMember());
        String t = token(m);
        JsonNode result = call("/activity/play", t, "activityId", "1001").get("data").get("result");
        // The first play of 1001 rewards a weapon with wid 101; a second play returns -5.
        assertEquals(101, result.get("actionInfo").get(0).get("info").get("rewards").get(0).get("data").get("wid").asInt());
        assertEquals(-5, play(t, 1001));
        JsonNode luck = call("/activity/play", t, "activityId", "1008").get("data").get("result").get("actionInfo").get(0).get("info");
        // Activity 1008 reports luckValue 2 with two rewards and sends luckDrawReward with typeId
        // 402.
        assertEquals("2 2", luck.get("luckValue") + " " + luck.get("rewards").size());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "\"typeId\":402");
        // Playing 1005 before paying returns -3, and paying with no gold returns 30 in num.
        assertEquals(-3, play(t, 1005));
        assertEquals(30, call("/activity/pay", t, "activityId", "1005").get("data").get("num").asInt());
        // With 50 gold the pay succeeds, the play returns 1, and bargainTrade deducts 30, leaving
        // 20; the next pay then returns 10 in num.
        accounts.updateGold(m, 50);
        assertTrue(call("/activity/pay", t, "activityId", "1005").get("success").asBoolean());
        assertEquals(1, play(t, 1005));
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"30\"");
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "\"typeId\":403");
        assertEquals(10, call("/activity/pay", t, "activityId", "1005").get("data").get("num").asInt());
    }

    @Test
    void pointPayIsSpentByOnePlay() throws Exception {
        long m = login(newMember());
        String t = token(m);
        // One changeGameGlobalPoint prop with amount 15 stores one type 32 document before 1003 is
        // paid for.
        items(m, "changeGameGlobalPoint", "15", "43");
        await(() -> data(m, 32).size() == 1);
        assertTrue(call("/activity/pay", t, "activityId", "1003").get("success").asBoolean());
        // Both pays succeed, yet only one play is allowed: the second play returns -3, and a
        // further pay returns 5 in num.
        assertTrue(call("/activity/pay", t, "activityId", "1003").get("success").asBoolean());
        assertEquals(1, play(t, 1003));
        assertEquals(-3, play(t, 1003));
        assertEquals(5, call("/activity/pay", t, "activityId", "1003").get("data").get("num").asInt());
    }

    @Test
    void sinceLastLogoutWindowOpensAfterTheOffset() {
        UserActivityBean user = new UserActivityBean();
        long now = System.currentTimeMillis();
        // The logout was one hour (3,600,000 ms) ago, which is past the 600,000 ms offset, so the
        // window is active now.
        user.setTimeLastLogout(now - 3_600_000L);
        assertTrue(new SinceLastLogoutTimeRange(600_000L).getTimeRange(user).isActive(now));
    }

    @Test
    void refusesWhatCannotBePlayed() throws Exception {
        String t = token(login(newMember()));
        assertEquals(1, play(t, 1002));
        // 1002 can be played once; playing it again returns -2.
        assertEquals(-2, play(t, 1002));
        // 1004 gives a null result, paying for the unknown 7777 fails with msg pay failure, and a
        // member who never logged in also gets a null result.
        assertTrue(call("/activity/play", t, "activityId", "1004").get("data").get("result").isNull());
        assertEquals("pay failure", call("/activity/pay", t, "activityId", "7777").get("msg").asText());
        assertTrue(call("/activity/play", token(newMember()), "activityId", "1001").get("data").get("result").isNull());
    }

    @Test
    void firstPvpBattleIsRecordedOnce() throws Exception {
        long a = newMember(), b = newMember();
        // The room lists the players by global id, yet the records are keyed by member id followed
        // by @pvpBattle.
        String room = "{\"battleFinishAction\":true,\"allPlayerIds\":[" + globalId(a) + "," + globalId(b) + "]";
        processer.receive(smo(PPBRoomSMO.class, room + "}"));
        // A finished battle without a battleReport is not recorded; the pause gives a wrong record
        // time to appear.
        Thread.sleep(300);
        assertNull(mongo.findById(a + "@pvpBattle", OneshotActionDTO.class));
        // With a battleReport, each player gets a record, and an oneshotAction message naming
        // pvpBattle is sent.
        processer.receive(smo(PPBRoomSMO.class, room + ",\"battleReport\":{\"playersReports\":{}}}"));
        await(() -> mongo.findById(b + "@pvpBattle", OneshotActionDTO.class) != null);
        assertNotNull(mongo.findById(a + "@pvpBattle", OneshotActionDTO.class));
        awaitSent("oneshotAction", "\"memberId\":" + a, "pvpBattle");
    }

    @Test
    void storesDailyOnlineTime() throws Exception {
        long m = newMember();
        processer.receive(smo(MemberDayOnlineStatSMO.class, "{\"memberId\":" + m + ",\"totalOnlineTimes\":3600}"));
        // totalOnlineTimes is stored as one type 3 document with value 3600.
        await(() -> data(m, 3).size() == 1);
        assertEquals(3600L, ((Number) data(m, 3).get(0).get("value")).longValue());
    }

    @Test
    void loginSyncsProfileAndLogoutPlaysLogoutActivities() throws Exception {
        long m = login(newMember());
        assertEquals(5, mongo.findById(m, UserActivityBean.class).getLevel());
        // The logout message stores one type 8 document with subtype 7.
        processer.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLogoutAction\":true}"));
        await(() -> data(m, 8).size() == 1);
        assertEquals(7, data(m, 8).get(0).get("subtype"));
    }

    @Test
    void recordsCurrencyChangesTruncated() throws Exception {
        long m = newMember();
        long time = System.currentTimeMillis();
        // GOLD 12.9 is stored as subtype 1 with value 12, and DIAMOND -3.7 as subtype 2 with value
        // -3: values are cut toward zero, not floored to -4.
        processer.receive(smo(MemberAmountSMO.class, "{\"memberId\":" + m + ",\"currency\":\"GOLD\",\"changeValue\":\"12.9\",\"dateline\":" + time + "}"));
        processer.receive(smo(MemberAmountSMO.class, "{\"memberId\":" + m + ",\"currency\":\"DIAMOND\",\"changeValue\":\"-3.7\",\"dateline\":" + time + "}"));
        await(() -> data(m, 2).size() == 2);
        Set<String> got = new HashSet<>();
        data(m, 2).forEach(d -> got.add(d.get("subtype") + ":" + d.get("value")));
        assertEquals(Set.of("1:12", "2:-3"), got);
    }

    @Test
    void firstLoginOfTheDayPlaysLoginActivities() throws Exception {
        long m = login(newMember());
        // The two messages, with loginTimesToday 2 and then 1, must leave exactly one type 7,
        // subtype 1006 document and send luckDrawReward with typeId 404.
        processer.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":2}"));
        processer.receive(smo(MbrsDailyLoginCounterSMO.class, "{\"memberId\":" + m + ",\"loginTimesToday\":1}"));
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "\"typeId\":404");
        // The pause lets any second document appear before the count is taken.
        Thread.sleep(300);
        assertEquals(1, mongo.count(Query.query(Criteria.where("memberId").is(m).and("type").is(7).and("subtype").is(1006)), "userGameDataEntity"));
    }

    @Test
    void propScriptsRecordGamePoints() throws Exception {
        long m = newMember();
        // changeGamePoint stores type 8 with subtype 43, changeGameGlobalPoint stores type 32 in
        // both collections, changeGamePoint_16x stores type 16, and other stores nothing, which
        // makes three documents in userGameDataEntity.
        items(m, "changeGamePoint", "6", "43", "changeGameGlobalPoint", "2", "9", "changeGamePoint_16x", "3", "4", "other", "3", "4");
        // Waits on the third script's type 16 document before checking the others.
        await(() -> data(m, 16).size() == 1);
        assertEquals(43, data(m, 8).get(0).get("subtype"));
        assertEquals(1, data(m, 32).size());
        assertEquals(1, mongo.count(Query.query(Criteria.where("memberId").is(m).and("type").is(32)), "userGameDataGlobalEntity"));
        assertEquals(3, mongo.count(Query.query(Criteria.where("memberId").is(m)), "userGameDataEntity"));
    }
}
