/*
 * Runs the week-long sign-in: the plain daily sign-in reward and a doubled reward earned by
 * watching an ad. For the doubled path, /aml/doubleReward returns an incentive with an order id
 * and a reward map. The test builds an ad order that carries that map and hands it to the
 * processor, which issues the doubled reward and counts it as the day's sign-in.
 */
package com.mimetia.h5g.aml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.aml.msg.AMLProcesser;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AmlJobsTest extends GameletTestBase {

    @Autowired
    private AMLProcesser processer;

    @Test
    void signsInOnceADayForTheDaysReward() throws Exception {
        long m = newMember();
        String t = token(m);
        JsonNode week = call("/aml/getWeekRecord", t).get("data");
        // Seven day rewards, day 0, and not yet signed in today.
        assertEquals("7 0 false", week.get("rewards").size() + " " + week.get("day") + " " + week.get("isDay"));
        JsonNode rewards = call("/aml/daySignIn", t).get("data").get("rewards");
        assertTrue(rewards.get("items").asText().contains("\"typeId\":43"));
        awaitSent("amlRewards", "\"globalId\":" + globalId(m), rewards.get("orderId").asText(), "AML_TAKE_REWARD");
        awaitSent("activeMemberLoginReward", "\"memberId\":" + m, "\"receiveCount\":0");
        // A second sign-in on the same day fails.
        assertEquals("sign in record failed.", call("/aml/daySignIn", t).get("msg").asText());
        week = call("/aml/getWeekRecord", t).get("data");
        // After signing in, day is 1, today is marked, the first day's reward is gained and the
        // second is not.
        assertEquals("1 true true false", week.get("day") + " " + week.get("isDay") + " " + week.get("rewards").get(0).get("gain") + " " + week.get("rewards").get(1).get("gain"));
    }

    @Test
    void watchedAdSignsInWithDoubleReward() throws Exception {
        long m = newMember();
        String t = token(m);
        // Before the week record has been read, the doubled reward is refused; after
        // /aml/getWeekRecord it is offered.
        assertEquals("can not take reward", call("/aml/doubleReward", t).get("msg").asText());
        call("/aml/getWeekRecord", t);
        JsonNode incentive = call("/aml/doubleReward", t).get("data").get("incentive");
        JsonNode map = incentive.get("orderRewards").get("rewards");
        assertTrue(map.get("items").asText().contains("\"amount\":20"));
        awaitSent("amlDoubleRewards", "\"globalId\":" + globalId(m), incentive.get("orderId").asText());
        IncentiveOrderSMO order = new IncentiveOrderSMO();
        order.setId(incentive.get("orderId").asText());
        order.setGlobalId(globalId(m));
        order.setActionType("ad");
        order.setRewardType("amlAdDoubleIncentive");
        // The reward map goes back as JSON text and is the order's only reward parameter.
        order.setRewardParameters(java.util.List.of(MAPPER.writeValueAsString(map)));
        processer.receive(order);
        // The doubled reward (amount 20) is sent under the map's own order id, not the
        // incentive's.
        awaitSent("amlRewards", "\"globalId\":" + globalId(m), map.get("orderId").asText(), "\"amount\":20");
        assertTrue(call("/aml/getWeekRecord", t).get("data").get("isDay").asBoolean());
        // The doubled claim counted as today's sign-in, so neither the doubled reward nor the
        // plain sign-in is allowed again.
        assertEquals("can not take reward", call("/aml/doubleReward", t).get("msg").asText());
        assertFalse(call("/aml/daySignIn", t).get("success").asBoolean());
    }
}
