/*
 * Tests the roulette: opening it offers ad orders for tickets, a completed order adds a ticket,
 * the first spin gives a fixed reward, buffs set the daily ad cap, and a GM endpoint sets tickets.
 * The ticket count and the ad-opportunity factory are read straight from Mongo, each from an
 * entity sub-document. The helpers return -1 or null while the member has no roulette state yet.
 * Messages from other services are fed to RLTProcesser as SMOs, and their effects are polled with
 * await.
 */
package com.mimetia.h5g.rlt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.rlt.msg.RLTProcesser;
import com.mimetia.h5g.smo.buf.GainBuffSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RltJobsTest extends GameletTestBase {

    @Autowired
    private RLTProcesser processor;

    private int tickets(long m) {
        Document doc = mongo.findById(m, Document.class, "memberTicketsDTO");
        // -1 tells "no document yet" apart from a real count of zero.
        return doc == null ? -1 : doc.get("entity", Document.class).getInteger("tickets");
    }

    private Document factory(long m) {
        Document doc = mongo.findById(m, Document.class, "ticketIncentiveOpportunityFactoryDTO");
        return doc == null ? null : doc.get("entity", Document.class);
    }

    @Test
    void rouletteOffersTicketOrdersAndACompletedOrderAddsATicket() throws Exception {
        long m = newMember();
        JsonNode data = call("/rlt/myRoulette", token(m)).get("data");
        assertEquals(0, data.get("tickets").asInt());
        assertEquals(20200101, data.get("startTime").asInt());
        assertEquals(4, data.get("rewards").size());
        String order = data.get("incentive").get(0).get("orderId").asText();
        assertEquals("ad", data.get("incentive").get(0).get("type").asText());
        // Opening the roulette announces the offered ad order on the ticketIncentive channel.
        awaitSent("ticketIncentive", order, "\"actionType\":\"ad\"");
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m)
                + ",\"actionType\":\"ad\",\"rewardType\":\"rltTicket\"}"));
        // This second order has a different reward type and no order id, and it must not add a
        // ticket, since the check below expects exactly one ticket and one incentive today.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\",\"rewardType\":\"msIncentiveReward\"}"));
        await(() -> tickets(m) == 1 && factory(m).getInteger("incentivesToday") == 1);
    }

    @Test
    void theFirstSpinGivesTheGuaranteedRewardAndNeedsATicket() throws Exception {
        long m = newMember();
        String token = token(m);
        // Without opened roulette state or a ticket, the spin is refused.
        assertEquals("can not play", call("/rlt/play", token).get("msg").asText());
        call("/rlt/myRoulette", token);
        gm("/rltgm/settickets", "mid", String.valueOf(m), "tickets", "1");
        JsonNode won = call("/rlt/play", token).get("data");
        // The first spin always lands on reward 4, whose weapon 125 is also sent out as a
        // take-reward message.
        assertEquals(4, won.get("rewardId").asInt());
        assertEquals(125, won.get("rewards").get(0).get("data").get("wid").asInt());
        awaitSent("rltRewards", "\"globalId\":" + globalId(m), "RLT_TAKE_REWARD", "\"typeId\":125");
        // The one ticket is spent, so a second spin is refused.
        assertEquals("can not play", call("/rlt/play", token).get("msg").asText());
    }

    @Test
    void rouletteBuffsSetTheDailyAdCap() throws Exception {
        long m = newMember();
        processor.receive(smo(GainBuffSMO.class, "{\"memberId\":" + m + ",\"buffId\":400,\"buffNum\":30,\"value\":1}"));
        processor.receive(smo(GainBuffSMO.class, "{\"memberId\":" + m + ",\"buffId\":301,\"buffNum\":16,\"value\":2}"));
        // The cap is checked only after both buffs have arrived; with these two buffs it ends at
        // 8.
        await(() -> factory(m) != null && factory(m).getInteger("maxDayIncentivesCount") == 8);
    }

    @Test
    void gmSetsTicketsOnlyForKnownMembers() throws Exception {
        long m = newMember();
        gm("/rltgm/settickets", "mid", String.valueOf(m), "tickets", "3");
        // Setting tickets before the member has opened the roulette stores nothing.
        assertEquals(-1, tickets(m));
        call("/rlt/myRoulette", token(m));
        gm("/rltgm/settickets", "mid", String.valueOf(m), "tickets", "3");
        assertEquals(3, tickets(m));
    }
}
