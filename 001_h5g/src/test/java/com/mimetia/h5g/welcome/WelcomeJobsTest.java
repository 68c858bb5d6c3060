package com.mimetia.h5g.welcome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.condition.msg.ConditionProcessor;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.welcome.cg.CGDto;
import com.mimetia.h5g.welcome.dto.WelDto;
import com.mimetia.h5g.welcome.service.WelService;
import java.util.List;
import org.apache.commons.lang3.time.FastDateFormat;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WelcomeJobsTest extends GameletTestBase {

    private static final long DAY = 86_400_000L;

    @Autowired
    private WelService wel;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private ConditionProcessor condition;
    @Autowired
    private AccountService accounts;
    @Autowired
    private TimesService times;

    private String start(long m) {
        wel.init(m);
        return token(m);
    }

    private WelDto dto(long m) {
        return mongo.findById(m, WelDto.class);
    }

    private String msg(JsonNode answer) {
        return answer.get("msg").asText();
    }

    private String gid(long m) {
        return "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL);
    }

    /** The mall's word that the direct order was paid: test code only. */
    private void paid(long m, String order) {
        npp.receive(smo(MallDirectOrderSMO.class, "{\"result\":2,\"type\":70,\"memberId\":" + m + ",\"orderId\":\"" + order + "\"}"));
    }

    private void awaitFinished(long m, String order) throws InterruptedException {
        await(() -> mongo.findById(m + "@" + order, Document.class, "welOrdersDTO").getInteger("status") == 1);
    }

    @Test
    void theWelcomePeriodStartsAtRegistrationAndEndsAfterFourWeeks() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("dto null", msg(call("/welcome/index", token)));
        npp.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"createUser\":true,\"byLoginAction\":true}"));
        await(() -> dto(m) != null);
        assertEquals(Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(times.getTime())), dto(m).getStartFormate());
        assertFalse(wel.checkProcessEnd(m));
        times.setClock(29 * DAY);
        try {
            assertEquals("time over", msg(call("/welcome/index", token)));
            assertTrue(wel.checkProcessEnd(m));
            assertFalse(wel.checkProcessEnd(m));
        } finally {
            times.setClock(-29 * DAY);
        }
    }

    @Test
    void theHubShowsTheWeekSections() throws Exception {
        long m = newMember();
        JsonNode hub = call("/welcome/index", start(m)).get("data");
        for (String section : List.of("dailyGifts", "arsenal", "discounts", "rechargeGifts", "continGifts")) {
            assertEquals(1, hub.get(section).asInt(), section);
        }
        assertEquals(dto(m).getStartTime() + 28 * DAY, hub.get("endtime").asLong());
    }

    @Test
    void dailyGiftsAreTakenFreeOrBoughtThroughTheMall() throws Exception {
        long m = newMember();
        String token = start(m);
        assertEquals(2, call("/welcome/dailyGifts", token).get("data").get("goods").size());
        assertTrue(call("/welcome/buyDailyGift", token, "id", "12").get("success").asBoolean());
        assertEquals("status error", msg(call("/welcome/buyDailyGift", token, "id", "12")));
        awaitSent("cdBoxReward", gid(m), "WELCOME", "\"typeId\":2033");
        String order = call("/welcome/buyDailyGift", token, "id", "11").get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"type\":70", "\"price\":6", "|welcome|11|402");
        paid(m, order);
        awaitFinished(m, order);
        awaitSent("cdBoxReward", gid(m), "WELCOME", "\"typeId\":402");
        assertEquals(List.of(11), dto(m).getDailyGifts().get(1));
        assertEquals("status error", msg(call("/welcome/buyDailyGift", token, "id", "11")));
        assertEquals("status error", msg(call("/welcome/buyDailyGift", token, "id", "-1")));
        assertEquals("info null", msg(call("/welcome/buyDailyGift", token, "id", "99")));
    }

    @Test
    void arsenalGoodsAreBoughtOnceWithGold() throws Exception {
        long m = newMember();
        String token = start(m);
        assertEquals(0, call("/welcome/arsenal", token).get("data").get("weapons").get(0).get("amount").asInt());
        assertEquals("errorCurrency", msg(call("/welcome/buyArsenalGood", token, "id", "1")));
        accounts.updateGold(m, 150);
        assertTrue(call("/welcome/buyArsenalGood", token, "id", "1").get("success").asBoolean());
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"100\"", "Welcome");
        awaitSent("cdBoxReward", gid(m), "\"type\":1,\"typeId\":101");
        assertEquals(1, call("/welcome/arsenal", token).get("data").get("weapons").get(0).get("amount").asInt());
        assertEquals("goods_has_been_purchased", msg(call("/welcome/buyArsenalGood", token, "id", "1")));
        assertEquals("info null", msg(call("/welcome/buyArsenalGood", token, "id", "2")));
    }

    @Test
    void discountPacksSellOut() throws Exception {
        long m = newMember();
        String token = start(m);
        accounts.updateGold(m, 60);
        assertEquals(1, call("/welcome/discounts", token).get("data").get("hots").get(0).get("left").asInt());
        assertTrue(call("/welcome/buyDiscount", token, "id", "1").get("success").asBoolean());
        awaitSent("cdBoxReward", gid(m), "\"typeId\":404");
        assertEquals("sell out", msg(call("/welcome/buyDiscount", token, "id", "1")));
        assertEquals(0, call("/welcome/discounts", token).get("data").get("hots").get(0).get("left").asInt());
    }

    @Test
    void reachedRechargeGoalsPayOnce() throws Exception {
        long m = newMember();
        String token = start(m);
        wel.charge(m, 2);
        JsonNode gifts = call("/welcome/rechargeGifts", token).get("data");
        assertEquals(0, gifts.get("daily").get(0).get("status").asInt());
        assertEquals(20, gifts.get("daily").get(0).get("charge").asInt());
        assertEquals(30, gifts.get("daily").get(0).get("maxCharge").asInt());
        assertEquals(1, gifts.get("sum").get(0).get("status").asInt());
        assertEquals("info null", msg(call("/welcome/takeReward", token, "id", "9")));
        call("/welcome/takeReward", token, "id", "1");
        assertEquals(List.of(), dto(m).getTasksTook());
        assertTrue(call("/welcome/takeReward", token, "id", "5").get("success").asBoolean());
        awaitSent("cdBoxReward", gid(m), "\"typeId\":404");
        assertEquals(List.of(5), dto(m).getTasksTook());
        assertEquals(2, call("/welcome/rechargeGifts", token).get("data").get("sum").get(0).get("status").asInt());
    }

    @Test
    void rechargesCountTowardTheGoalsOfTheDay() throws Exception {
        long m = newMember();
        wel.init(m);
        condition.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":2.5,\"direct\":false}"));
        condition.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":8,\"direct\":true,\"directSource\":\"GIFT\"}"));
        await(() -> Integer.valueOf(3).equals(dto(m).getTasksCharge().get(5)));
        Thread.sleep(200);
        assertEquals(3, dto(m).getTasksCharge().get(1));
        assertEquals(3, dto(m).getTasksCharge().get(5));
    }

    @Test
    void weeklyChainGiftsGoInOrder() throws Exception {
        long m = newMember();
        String token = start(m);
        JsonNode chain = call("/welcome/continGifts", token).get("data").get("continGifts");
        assertEquals(1, chain.get(0).get("status").asInt());
        assertEquals(0, chain.get(1).get("status").asInt());
        assertEquals("info null", msg(call("/welcome/buyContinGift", token, "id", "5")));
        assertTrue(call("/welcome/buyContinGift", token, "id", "1").get("success").asBoolean());
        String order = call("/welcome/buyContinGift", token, "id", "5").get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"price\":6");
        paid(m, order);
        awaitFinished(m, order);
        awaitSent("cdBoxReward", gid(m), "\"typeId\":403");
        await(() -> dto(m).getContins().get(1) == 2);
        assertEquals(2, call("/welcome/continGifts", token).get("data").get("continGifts").get(1).get("status").asInt());
        assertEquals("info null", msg(call("/welcome/buyContinGift", token, "id", "5")));
    }

    @Test
    void activityChainGiftsGoInOrder() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("dto error", msg(call("/cg/buyContinGift", token, "actId", "1", "id", "1")));
        assertEquals(1, call("/cg/continGifts", token, "actId", "1").get("data").get("continGifts").get(0).get("status").asInt());
        assertEquals("info null", msg(call("/cg/buyContinGift", token, "actId", "1", "id", "2")));
        assertTrue(call("/cg/buyContinGift", token, "actId", "1", "id", "1").get("success").asBoolean());
        String order = call("/cg/buyContinGift", token, "actId", "1", "id", "2").get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"price\":30", "|CG|2|403");
        paid(m, order);
        awaitFinished(m, order);
        await(() -> mongo.findById(m, CGDto.class).getContins().get(1) == 2);
        assertEquals("info null", msg(call("/cg/buyContinGift", token, "actId", "1", "id", "2")));
        assertEquals("actId error", msg(call("/cg/continGifts", token, "actId", "5")));
    }
}
