/*
 * Covers the safe box feature: buying gold boxes that pay back more once due, tasks that earn box
 * refreshes, the daily reset of task counters, and how battle, spending and recharge messages feed
 * those counters. Each clock shift through TimesService.setClock is undone in a finally block by
 * passing the negated value, so later tests are not run at the shifted time.
 */
package com.mimetia.h5g.safeBox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.safeBox.dto.SafeBoxDto;
import com.mimetia.h5g.safeBox.msg.SafeBoxProcessor;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.times.service.TimesService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

class SafeBoxJobsTest extends GameletTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private AccountService accounts;
    @Autowired
    private SafeBoxProcessor processor;
    @Autowired
    private TimesService times;

    /**
     * Returns -1 when the member has no SafeBoxDto or the task id has no value, so polling lambdas
     * never see a null.
     */
    private int task(long m, int id) {
        SafeBoxDto dto = mongo.findById(m, SafeBoxDto.class);
        return dto == null || dto.getTasksValue().get(id) == null ? -1 : dto.getTasksValue().get(id);
    }

    @Test
    void buysABoxAndTakesTheGoldBackWithInterestWhenDue() throws Exception {
        long m = newMember();
        String token = token(m);
        String gid = "" + IdUtils.globalId(m, ChannelConstant.ALL);
        // 15 gold covers box 1, which costs 10 according to the deduct below, but leaves too
        // little for a second purchase.
        accounts.updateGold(m, 15);
        JsonNode boxes = call("/safebox/main", token).get("data").get("orders");
        // Box status 1 allows buying; box 4 needs 100 gold.
        assertEquals(1, boxes.get("1").get("status").asInt());
        assertEquals(100, boxes.get("4").get("requireGold").asInt());
        assertTrue(call("/safebox/buyOrder", token, "id", "1").get("success").asBoolean());
        // A bought box cannot be bought again, and box 4 is refused on status while it is still
        // closed.
        assertEquals("Status error", call("/safebox/buyOrder", token, "id", "1").get("msg").asText());
        assertEquals("Status error", call("/safebox/buyOrder", token, "id", "4").get("msg").asText());
        // Box 2 is refused for currency: after the 10 paid for box 1, only 5 gold is left.
        assertEquals("errorCurrency", call("/safebox/buyOrder", token, "id", "2").get("msg").asText());
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"10\"", "safeBox");
        awaitSent("cdBoxReward", gid, "SAFE_BOX", "\"typeId\":43");
        // Each purchase also writes one backup record to saveSafeBoxBakDto.
        assertEquals(1, mongo.count(Query.query(Criteria.where("memberId").is(m)), "saveSafeBoxBakDto"));
        JsonNode order = call("/safebox/myOrders", token).get("data").get(0);
        // Paying 10 gold gives a backGold of 15. Status 2 is the state before the box is due.
        assertEquals(15, order.get("backGold").asInt());
        assertEquals(2, order.get("status").asInt());
        String id = order.get("id").asText();
        assertEquals("time error or status error", call("/safebox/takeReward", token, "id", id).get("msg").asText());
        // Moving the clock one day plus a minute past the purchase makes the box due, so its
        // status becomes 3.
        times.setClock(DAY + 60_000L);
        try {
            assertEquals(3, call("/safebox/myOrders", token).get("data").get(0).get("status").asInt());
            assertTrue(call("/safebox/takeReward", token, "id", id).get("success").asBoolean());
            // A second take is refused, so the 15 gold is paid only once, as a typeId 54
            // cdBoxReward.
            assertEquals("time error or status error", call("/safebox/takeReward", token, "id", id).get("msg").asText());
            awaitSent("cdBoxReward", gid, "\"typeId\":54", "\"amount\":15");
        } finally {
            times.setClock(-DAY - 60_000L);
        }
    }

    @Test
    void tasksEarnRefreshesThatRerollTheBoxes() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/safebox/main", token);
        // There are four tasks; the ad task is id 4, at index 3.
        assertEquals(4, call("/safebox/tasks", token).get("data").size());
        assertEquals("not completeTask", call("/safebox/completeTask", token, "id", "4").get("msg").asText());
        call("/safebox/finishAd", token);
        JsonNode ad = call("/safebox/tasks", token).get("data").get(3);
        // One finished ad sets the task's value to 1 and its status to 1, which makes it
        // claimable.
        assertEquals(1, ad.get("value").asInt());
        assertEquals(1, ad.get("status").asInt());
        assertTrue(call("/safebox/completeTask", token, "id", "4").get("success").asBoolean());
        assertEquals("id error", call("/safebox/completeTask", token, "id", "7").get("msg").asText());
        // Claiming the ad task earned one refresh; the refresh spends it, and the next refresh is
        // refused.
        assertEquals(1, call("/safebox/main", token).get("data").get("refreshNums").asInt());
        assertTrue(call("/safebox/refresh", token).get("success").asBoolean());
        assertEquals(0, call("/safebox/main", token).get("data").get("refreshNums").asInt());
        assertEquals("refresh times error", call("/safebox/refresh", token).get("msg").asText());
    }

    @Test
    void aNewDayStartsTheTasksFromZero() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/safebox/finishAd", token);
        // The ad count is read back right after the call, with no waiting.
        assertEquals(1, task(m, 4));
        // A full day later the same counter no longer counts, so the claim fails: tasks restart
        // each day.
        times.setClock(DAY);
        try {
            assertEquals("not completeTask", call("/safebox/completeTask", token, "id", "4").get("msg").asText());
        } finally {
            times.setClock(-DAY);
        }
    }

    @Test
    void battlesSpendingAndRechargesCountTowardTasks() throws Exception {
        long m = newMember();
        long other = newMember();
        String token = token(m);
        // A finished battle counts toward task 1 for every player listed in allPlayerIds.
        processor.receive(smo(PPBRoomSMO.class, "{\"roomId\":1,\"battleFinishAction\":true,\"battleReport\":{},\"allPlayerIds\":["
                + globalId(m) + "," + globalId(other) + "]}"));
        await(() -> task(m, 1) == 1 && task(other, 1) == 1);
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-50,\"currency\":\"GOLD\",\"source\":\"safeBox\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-70,\"currency\":\"RMB_GOLD\",\"source\":\"buy:3\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-120,\"currency\":\"GOLD\",\"source\":\"mall\"}"));
        // Polls until the spending task shows 120 after the three accounting records.
        await(() -> task(m, 3) == 120);
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":5.2,\"direct\":false}"));
        // A recharge of 5.2 is counted as 6 on task 2, while chargeGold shows 60.
        await(() -> task(m, 2) == 6);
        assertEquals(60, call("/safebox/main", token).get("data").get("chargeGold").asInt());
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":5,\"direct\":false}"));
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":30,\"direct\":true}"));
        // The later recharges add 5 and 30 to task 2 (6 + 5 + 30 = 41). chargeGold only rises by
        // 50, to 110, so the direct recharge is left out of chargeGold.
        await(() -> task(m, 2) == 41);
        JsonNode main = call("/safebox/main", token).get("data");
        assertEquals(110, main.get("chargeGold").asInt());
        // At 110 chargeGold box 4 is open for buying and box 5 is still closed.
        assertEquals(1, main.get("orders").get("4").get("status").asInt());
        assertEquals(0, main.get("orders").get("5").get("status").asInt());
    }
}
