/*
 * Tests the new-login sign calendar. NeoLoginService.init starts or advances a member's activity.
 * It stores the current day in neoLoginMainDTO under the member id, and per-day state in
 * neoLoginAggrDTO under "memberId@1". Charges arrive through ConditionProcessor or recordCharge,
 * and gift-pack orders complete through NppProcessor. The /nl endpoints show status and pay
 * rewards, which are checked as cdBoxReward messages. A member who was never initialised gets "no
 * sign activity".
 */
package com.mimetia.h5g.nl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.framework.presentation.CommonVO;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.condition.msg.ConditionProcessor;
import com.mimetia.h5g.nl.service.NeoLoginService;
import com.mimetia.h5g.npp.msg.NppProcessor;
import com.mimetia.h5g.smo.mall.MallDirectOrderSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class NlJobsTest extends GameletTestBase {

    @Autowired
    private NeoLoginService service;
    @Autowired
    private NppProcessor npp;
    @Autowired
    private ConditionProcessor condition;

    /**
     * Reads one day from the "days" map, whose keys are day numbers written as strings.
     */
    private Document day(long m, int day) {
        return mongo.findById(m + "@1", Document.class, "neoLoginAggrDTO").get("days", Document.class).get(String.valueOf(day), Document.class);
    }

    /**
     * Runs init before issuing the token so the activity already exists for the calls that follow.
     */
    private String started(long m) {
        service.init(m);
        return token(m);
    }

    /**
     * Collapses an answer to "ok" or to its error message, so success and failure compare as plain
     * strings.
     */
    private String msg(JsonNode answer) {
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    /**
     * Reward messages are matched on a global id built with ChannelConstant.ALL.
     */
    private String reward(long m) {
        return "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL);
    }

    @Test
    void aTopUpUnlocksTheDailyTierRewardOnce() throws Exception {
        long m = newMember();
        String token = started(m);
        assertEquals("nl_icon", call("/nl/icon", token).get("data").get("icon").asText());
        assertEquals("takeMainReward status error", msg(call("/nl/takeMainReward", token)));
        // A non-direct recharge of 6.3 sets chargeStatus1 on day 1. The main tier then shows value
        // 7 and status 1. It pays type 1 / typeId 102 once, and a second take is a status error.
        condition.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":6.3,\"direct\":false}"));
        await(() -> day(m, 1).getInteger("chargeStatus1") == 1);
        JsonNode main = call("/nl/main", token).get("data").get("main");
        assertEquals(7, main.get("value").asInt());
        assertEquals(1, main.get("status").asInt());
        assertEquals("ok", msg(call("/nl/takeMainReward", token)));
        awaitSent("cdBoxReward", reward(m), "NEO_LOGIN", "\"type\":1,\"typeId\":102");
        assertEquals("takeMainReward status error", msg(call("/nl/takeMainReward", token)));
        assertEquals("no sign activity", msg(call("/nl/main", token(newMember()))));
    }

    @Test
    void dailySignsAndCumulativeGifts() throws Exception {
        long m = newMember();
        String token = started(m);
        // Day 1's free sign (type 1) can be taken once, and the hint for uiId 76 then drops to 0.
        // The paid sign (type 2) is refused until recordCharge adds 10.
        assertEquals(1, call("/nl/signMain", token).get("data").get("signMain").get("signDays").get("1").get("freeStatus").asInt());
        assertEquals("ok", msg(call("/nl/takeSignReward", token, "day", "1", "type", "1")));
        assertEquals("cannot takeSignReward", msg(call("/nl/takeSignReward", token, "day", "1", "type", "1")));
        awaitSent("actionHints", "\"memberId\":" + m, "\"unCompletedAmount\":0", "\"uiId\":76");
        assertEquals("cannot takeSignReward", msg(call("/nl/takeSignReward", token, "day", "1", "type", "2")));
        service.recordCharge(m, 10);
        // Nine sign days alone do not unlock the cumulative gift. It opens only after the paid
        // sign is taken, moving sumSignStatus1 from 1 to 2 and then refusing again.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m + "@1")), Update.update("sumSignDays", 9), "neoLoginAggrDTO");
        assertEquals("can not takeSignsReward", msg(call("/nl/takeSignsReward", token)));
        assertEquals("ok", msg(call("/nl/takeSignReward", token, "day", "1", "type", "2")));
        awaitSent("cdBoxReward", reward(m), "NEO_LOGIN", "\"type\":4,\"typeId\":402");
        assertEquals(1, mongo.findById(m + "@1", Document.class, "neoLoginAggrDTO").getInteger("sumSignStatus1"));
        assertEquals("ok", msg(call("/nl/takeSignsReward", token)));
        assertEquals("can not takeSignsReward", msg(call("/nl/takeSignsReward", token)));
        assertEquals(2, mongo.findById(m + "@1", Document.class, "neoLoginAggrDTO").getInteger("sumSignStatus1"));
    }

    @Test
    void aGiftPackIsGrantedWhenItsMallOrderCompletes() throws Exception {
        long m = newMember();
        String token = started(m);
        assertEquals(0, call("/nl/giftPMain", token).get("data").get("giftPMain").get("status1").asInt());
        // Type 7 cannot be bought. Type 1 creates a direct order with type 30 and price 6.
        assertEquals("cannot bought", msg(call("/nl/buyGiftP", token, "type", "7")));
        String order = call("/nl/buyGiftP", token, "type", "1").get("data").get("orderId").asText();
        awaitSent("createMallDirectOrder", order, "\"type\":30", "\"price\":6", "|neoLogin|1|402");
        // A MallDirectOrderSMO with result 2 for that order completes it. It sets p1 on day 1,
        // sets the order's status to 1 and pays typeId 402, after which type 1 can no longer be
        // bought.
        npp.receive(smo(MallDirectOrderSMO.class, "{\"type\":30,\"result\":2,\"memberId\":" + m + ",\"orderId\":\"" + order + "\"}"));
        await(() -> day(m, 1).getInteger("p1") == 1);
        assertEquals(1, mongo.findById(m + "@" + order, Document.class, "ordersDTO").getInteger("status"));
        awaitSent("cdBoxReward", reward(m), "NEO_LOGIN", "\"type\":4,\"typeId\":402");
        assertEquals("cannot bought", msg(call("/nl/buyGiftP", token, "type", "1")));
    }

    @Test
    void testStubAnswers() throws Exception {
        assertEquals("test5", call("/nl/test4", token(newMember())).get("data").get("test5").asText());
    }

    @Test
    void loginStartsAndAdvancesTheCalendar() throws Exception {
        long m = newMember();
        // The first init sets currentDay 1 with a 30-day map and a hint count of 1. A same-day
        // init keeps day 1, and rewinding lastTime makes the next init advance to day 2.
        service.init(m);
        assertEquals(1, mongo.findById(m, Document.class, "neoLoginMainDTO").getInteger("currentDay"));
        assertEquals(30, mongo.findById(m + "@1", Document.class, "neoLoginAggrDTO").get("days", Document.class).size());
        awaitSent("actionHints", "\"memberId\":" + m, "\"unCompletedAmount\":1", "\"uiId\":76");
        service.init(m);
        assertEquals(1, mongo.findById(m, Document.class, "neoLoginMainDTO").getInteger("currentDay"));
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("lastTime", 20200101), "neoLoginMainDTO");
        service.init(m);
        assertEquals(2, mongo.findById(m, Document.class, "neoLoginMainDTO").getInteger("currentDay"));
    }

    @Test
    void aChargeUnlocksTheTierAndThePaidSignOnlyDuringTheActivity() throws Exception {
        long m = newMember();
        // Before init, recordCharge answers "no sign activity". After init it returns null and
        // updates day 1. Charges accumulate 60 + 30 = 90, while day 2's chargeSign stays 0.
        CommonVO none = service.recordCharge(m, 60);
        assertEquals("no sign activity", none.getMsg());
        service.init(m);
        assertNull(service.recordCharge(m, 60));
        assertEquals(1, day(m, 1).getInteger("chargeStatus1"));
        assertEquals(1, day(m, 1).getInteger("chargeSign"));
        assertEquals(60, day(m, 1).getInteger("chargeValue"));
        service.recordCharge(m, 30);
        assertEquals(90, day(m, 1).getInteger("chargeValue"));
        assertEquals(0, day(m, 2).getInteger("chargeSign"));
    }
}
