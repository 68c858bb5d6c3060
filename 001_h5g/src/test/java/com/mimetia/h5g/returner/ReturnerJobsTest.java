/*
 * Tests the returner features: daily sign-in, season pass tiers, ad and daily tasks, ticket draws,
 * the weekly gold shop, discount packs bought through the mall, and deciding who becomes a
 * returner. Most tests first make a member a returner with returned(). They then drive the feature
 * over HTTP, where msg() reduces each reply to "ok" or its failure message, and check the member's
 * returnerDto document and the expected outgoing messages. Mall payments are completed by feeding
 * MallDirectOrderSMO to the NppProcessor through paid(). Their effects are polled with await
 * instead of being asserted at once.
 */
package com.mimetia.h5g.returner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.cdbox.msg.CDBoxProcessor;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.returner.service.ReturnerService;
import com.mimetia.h5g.returner.service.TaskRService;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReturnerJobsTest extends GameletTestBase {

    /**
     * One day in milliseconds, used to place last-login and start times in the past.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private ReturnerService service;
    @Autowired
    private TaskRService tasks;
    @Autowired
    private CDBoxProcessor cdbox;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private AccountService accounts;

    private Document dto(long m) {
        // The returner document is stored under the member id, and it is null for a member who
        // never became a returner.
        return mongo.findById(m, Document.class, "returnerDto");
    }

    private String returned(long m) {
        // A last login 60 days back is further away than the 46 days that the detection test shows
        // to be enough.
        service.login(m, System.currentTimeMillis() - 60 * DAY);
        return token(m);
    }

    private String msg(JsonNode answer) {
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    private String reward(long m) {
        // The fragment that the reward messages are expected to contain for this member.
        return "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL);
    }

    /** The mall's word that the direct order was paid: test code only. */
    private void paid(long m, int type, int price) {
        // Builds the order-result message with result fixed at 2 and the given type and price.
        npp.receive(smo(MallDirectOrderSMO.class, "{\"type\":" + type + ",\"result\":2,\"memberId\":" + m + ",\"price\":" + price + "}"));
    }

    @Test
    void aReturnerSignsInOnceADay() throws Exception {
        long m = newMember();
        String token = returned(m);
        JsonNode main = call("/returner/signMain", token).get("data");
        // After the one login, one login day is counted and no sign has been taken yet.
        assertEquals(1, main.get("loginDays").asInt());
        assertEquals(0, main.get("signDays").asInt());
        assertEquals("ok", msg(call("/returner/takeSignReward", token)));
        awaitSent("cdBoxReward", reward(m), "RETURNER", "\"typeId\":402");
        // A second claim on the same day is refused.
        assertEquals("no reward", msg(call("/returner/takeSignReward", token)));
        // A member who never became a returner has no document, so the endpoint answers "no data".
        assertEquals("no data", msg(call("/returner/signMain", token(newMember()))));
    }

    @Test
    void seasonPassTiersFreeAdAndBoughtVip() throws Exception {
        long m = newMember();
        String token = returned(m);
        // A score of 15 unlocks rank 10 but not rank 30, so the rank 30 claim just above fails.
        service.incSeasonCardScore(m, 15);
        assertEquals("status error", msg(call("/returner/takeSeasonCardReward", token, "type", "1", "rank", "30")));
        assertEquals("ok", msg(call("/returner/takeSeasonCardReward", token, "type", "1", "rank", "10")));
        assertEquals("status error", msg(call("/returner/takeSeasonCardReward", token, "type", "1", "rank", "10")));
        // The ad tier (type 2) stays locked until finishAdSeasonCard has been called for that
        // rank.
        assertEquals("status error", msg(call("/returner/takeSeasonCardReward", token, "type", "2", "rank", "10")));
        call("/returner/finishAdSeasonCard", token, "rank", "10");
        assertEquals("ok", msg(call("/returner/takeSeasonCardReward", token, "type", "2", "rank", "10")));
        awaitSent("cdBoxReward", reward(m), "RETURNER", "\"typeId\":2033");
        // The VIP tier (type 3) needs the bought season card, which the order and payment below
        // provide.
        assertEquals("status error", msg(call("/returner/takeSeasonCardReward", token, "type", "3", "rank", "10")));
        String order = call("/returner/buySeasonCard", token).get("data").get("orderId").asText();
        // The purchase goes out as a direct mall order of type 60 and price 30, and the same type
        // and price are then reported as paid.
        awaitSent("createMallDirectOrder", order, "\"type\":60", "\"price\":30");
        paid(m, 60, 30);
        await(() -> dto(m).getInteger("seasonCardVip") == 1);
        assertEquals(1, call("/returner/seasonCardMain", token).get("data").get("vips").get(0).get("status").asInt());
        assertEquals("ok", msg(call("/returner/takeSeasonCardReward", token, "type", "3", "rank", "10")));
        // Once the card is bought, a second purchase is refused.
        assertEquals("bought ago", msg(call("/returner/buySeasonCard", token)));
    }

    @Test
    void adShareAndDailyTasksPayTheirGifts() throws Exception {
        long m = newMember();
        String token = returned(m);
        JsonNode main = call("/returner/taskMain", token).get("data");
        assertEquals(2, main.get("day").size());
        assertEquals(1, main.get("week").size());
        // "2" is the failure message for a task that is not finished, already taken, or in an
        // unknown group such as 9.
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "1")));
        call("/returner/adOrShareTask", token, "groupId", "2", "id", "1");
        assertEquals("ok", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "1")));
        awaitSent("cdBoxReward", reward(m), "returner", "\"typeId\":402");
        // The reward for a task can be taken only once.
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "1")));
        call("/returner/adOrShareTask", token, "groupId", "2", "id", "2");
        call("/returner/adOrShareTask", token, "groupId", "3", "id", "3");
        assertEquals("ok", msg(call("/returner/takeTaskReward", token, "groupId", "3", "id", "3")));
        // Group 2 task 2 is still not claimable after the ad/share call, while group 3 task 3
        // became claimable through the same call.
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "2")));
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "9", "id", "1")));
    }

    @Test
    void ticketsDrawTheReturnerPack() throws Exception {
        long m = newMember();
        String token = returned(m);
        // Three tickets are enough for one draw of 2 but not for a second, which leaves 1 ticket.
        service.incDrawTicket(m, 3);
        assertEquals(3, call("/returner/drawMain", token).get("data").get("tickets").asInt());
        // A draw of 11 is rejected before the ticket count is checked.
        assertEquals("times error", msg(call("/returner/draw", token, "times", "11")));
        assertEquals("ok", msg(call("/returner/draw", token, "times", "2")));
        awaitSent("cdBoxReward", reward(m), "RETURNER", "\"type\":5,\"typeId\":501,\"amount\":2");
        assertEquals("Tickets error", msg(call("/returner/draw", token, "times", "2")));
        assertEquals(1, dto(m).getInteger("tickets"));
    }

    @Test
    void theWeeklyShopSellsForGoldUpToItsLimit() throws Exception {
        long m = newMember();
        String token = returned(m);
        JsonNode goods = call("/returner/mallMain", token).get("data").get("goods");
        assertEquals(2, goods.size());
        assertEquals("errorCurrency", msg(call("/returner/mallBuy", token, "id", "1")));
        // 55 gold covers good 1 at 30 and good 2 at 20, matching the deduct values below; the 5
        // left is not enough for another good 2.
        accounts.updateGold(m, 55);
        assertEquals("ok", msg(call("/returner/mallBuy", token, "id", "1")));
        // Good 1 reaches its limit after one purchase, although gold remains.
        assertEquals("good limit error", msg(call("/returner/mallBuy", token, "id", "1")));
        assertEquals("ok", msg(call("/returner/mallBuy", token, "id", "2")));
        assertEquals("errorCurrency", msg(call("/returner/mallBuy", token, "id", "2")));
        assertEquals("no good", msg(call("/returner/mallBuy", token, "id", "9")));
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"30\"");
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"20\"");
        // Purchase counts are kept per good, keyed by the good id as a string.
        assertEquals(1, dto(m).get("mallCounts", Document.class).getInteger("2"));
    }

    @Test
    void aDiscountPackIsGrantedWhenTheMallOrderOfItsPriceCompletes() throws Exception {
        long m = newMember();
        String token = returned(m);
        assertEquals(2, call("/returner/chargeMain", token).get("data").get("charges").size());
        assertEquals("no this charge good", msg(call("/returner/directCharge", token, "id", "7")));
        String order = call("/returner/directCharge", token, "id", "2").get("data").asText();
        // The order carries type 50, the price 30 and a suffix naming the returner charge id 2.
        awaitSent("createMallDirectOrder", order, "\"type\":50", "\"price\":30", "|returner|2");
        // The payment of 31 does not match the pack's price of 30, so only the second payment
        // grants the pack, and buys ends as exactly [2].
        paid(m, 50, 31);
        paid(m, 50, 30);
        await(() -> dto(m).getList("buys", Integer.class).equals(List.of(2)));
        awaitSent("cdBoxReward", reward(m), "RETURNER", "\"typeId\":403");
        assertEquals("already bought", msg(call("/returner/directCharge", token, "id", "2")));
        // Entry 1 of the charge list is the bought pack, now marked with status 1.
        assertEquals(1, call("/returner/chargeMain", token).get("data").get("charges").get(1).get("status").asInt());
    }

    @Test
    void onlyAPlayerAwayLongerThanTheDeleteDaysBecomesAReturner() throws Exception {
        long away = newMember();
        long recent = newMember();
        cdbox.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + away + ",\"globalId\":" + globalId(away) + ",\"lastLogin\":"
                + (System.currentTimeMillis() - 46 * DAY) + "}"));
        cdbox.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + recent + ",\"globalId\":" + globalId(recent) + ",\"lastLogin\":"
                + (System.currentTimeMillis() - 44 * DAY) + "}"));
        await(() -> dto(away) != null);
        // The returner window lasts 28 days from its start.
        assertEquals(28 * DAY, dto(away).getLong("endTime") - dto(away).getLong("startTime"));
        assertNull(dto(recent));
        // The login counts as the first login day of the new returner.
        service.login(away, System.currentTimeMillis() - DAY);
        assertEquals(1, dto(away).getInteger("loginDays"));
    }

    @Test
    void conditionEventsAdvanceMatchingActiveTasks() throws Exception {
        long m = newMember();
        String token = returned(m);
        // The task events below are sent only after taskMain has been opened for the member.
        call("/returner/taskMain", token);
        tasks.finishTask(m, 8, 1);
        // One event of kind 8 with value 1 is not yet enough for group 2 task 2.
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "2")));
        tasks.finishTask(m, 8, 1);
        tasks.finishTask(m, 6, 5);
        // After a second kind 8 event and a kind 6 event of 5, the task can be claimed, while
        // group 2 task 1 stays unclaimable.
        assertEquals("ok", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "2")));
        assertEquals("2", msg(call("/returner/takeTaskReward", token, "groupId", "2", "id", "1")));
        tasks.finishTask(m, 4, 6);
        // A kind 4 event of 6 completes group 1 task 5.
        assertEquals("ok", msg(call("/returner/takeTaskReward", token, "groupId", "1", "id", "5")));
    }
}
