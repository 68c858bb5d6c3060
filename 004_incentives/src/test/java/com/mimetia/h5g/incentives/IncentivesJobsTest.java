/*
 * Runs each incentive job end to end. Offers arrive as Kafka records and are awaited until stored,
 * players act through token-authenticated HTTP calls, and outgoing messages are checked in the
 * records the base class keeps. Several tests share member 930001 and its global id, so each uses
 * its own order ids to keep recorded messages apart.
 */
package com.mimetia.h5g.incentives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.mimetia.h5g.incentives.aggr.ActionType;
import com.mimetia.h5g.incentives.aggr.IncentiveOrder;

import java.util.List;

import org.junit.jupiter.api.Test;

/** One test per job I-1..I-9, run as the players and the other services do. */
class IncentivesJobsTest extends IncentivesTestBase {

    /**
     * 2^40 + 930001 = 1099512557777, the global id the offers for member 930001 carry.
     */
    static final long G = globalId(930001);

    @Test
    void i1CompleteByPlayerOrByMessageSendsIncentiveOrder() throws Exception {
        offer("soldierTaskRequestOrder", "i1-a", "{\"globalId\":" + G + ",\"taskId\":31,\"orderId\":\"i1-a\",\"crystal\":5,\"diamond\":2}");
        // The player completes the order over HTTP; the reply carries a null actionTypeId for this
        // order.
        assertEquals("{\"success\":true,\"msg\":null,\"data\":{\"actionTypeId\":null}}",
                call("/order/complete", signIn(930001), "id", "i1-a"));
        // The offer's task id, crystal and diamond, 31, 5 and 2, come back as string reward
        // parameters in that order, with a null ciphertext.
        assertEquals(List.of("{\"id\":\"i1-a\",\"globalId\":" + G + ",\"actionType\":\"ad\",\"rewardType\":\"soldierTaskRewardIncentive\","
                + "\"rewardParameters\":[\"31\",\"5\",\"2\"],\"ciphertext\":null}"), sent("incentiveOrder", "i1-a"));
        offer("challengeRoadBattleIncentive", "i1-b", "{\"globalId\":" + G + ",\"orderId\":\"i1-b\",\"actionType\":\"ad\",\"ciphertext\":\"XYZ\"}");
        // Here the completion comes from another service as a message naming the order, not from
        // the player; the topic name is used as spelled.
        send("compleateIncentiveOrder", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"i1-b\"}");
        // Polling is needed because the message is handled asynchronously, and exactly one
        // outgoing order must appear.
        await(() -> sent("incentiveOrder", "i1-b").size() == 1);
    }

    @Test
    void i2FindOrderReturnsThePendingSecondAdOrder() throws Exception {
        // A second-ad offer with source 2 and an amount of "50".
        offer("secondAdSuccess", "i2", "{\"globalId\":" + globalId(930002) + ",\"orderId\":\"i2\",\"source\":2,\"reward\":{\"data\":{\"amount\":\"50\"}}}");
        // The lookup is filtered by the given source and must find the order for the signed-in
        // member.
        String answer = call("/order/findOrder", signIn(930002), "source", "2");
        assertTrue(answer.startsWith("{\"success\":true,\"msg\":null,\"data\":{\"orderId\":\"i2\",\"source\":2,\"reward\":{\"type\":\"money\""), answer);
        assertTrue(answer.contains("\"amount\":\"50\""), answer);
    }

    @Test
    void i3ChallengeRoadOrderForTheSessionMember() throws Exception {
        String answer = call("/order/reqCROrder", signIn(930003));
        // Pulls the orderId value out of the JSON reply. If the reply has none, replaceAll returns
        // it unchanged and the wait below times out after 15 s.
        String orderId = answer.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
        // The order may be stored after the reply is sent, so the test waits for it.
        await(() -> orders.containsEntity(orderId));
        IncentiveOrder order = orders.findByIdReadOnly(orderId);
        assertEquals(globalId(930003), order.getGlobalId());
        assertEquals("challengeRoadStartGameAdIncentive", order.getRewardType());
    }

    @Test
    void i4Detection() throws Exception {
        // The detection endpoint answers "1" even without a token.
        assertEquals("1", mvc.perform(get("/detection"))
                .andReturn().getResponse().getContentAsString());
    }

    @Test
    void i5WeaponWorkshopComposeOffersTwoOrders() {
        // One COMPOSE_WEAPON message carries two offers, each with its own order id and action
        // type.
        send("weaponWorkshop", "{\"globalId\":" + G + ",\"action\":\"COMPOSE_WEAPON\","
                + "\"composeIncentiveOpportunity\":{\"incentiveOrderId\":\"i5-slot\",\"actionType\":\"ad\",\"toSlotIndex\":2,\"levelAfterPromotion\":5},"
                + "\"newWeaponIncentiveSMO\":{\"incentiveOrderId\":\"i5-new\",\"actionType\":\"sharing\",\"crystal\":30}}");
        await(() -> orders.containsEntity("i5-slot") && orders.containsEntity("i5-new"));
        // The slot order's parameters are its toSlotIndex and levelAfterPromotion, 2 and 5.
        assertEquals(List.of("2", "5"), orders.findByIdReadOnly("i5-slot").getRewardParameters());
        assertEquals(ActionType.sharing, orders.findByIdReadOnly("i5-new").getAction());
    }

    @Test
    void i6BattleRewardOffer() {
        IncentiveOrder order = offer("battleEndRewardIncentive", "i6",
                "{\"globalId\":" + G + ",\"incentiveOrderId\":\"i6\",\"actionType\":\"ad\",\"amount\":40,\"randomSeed\":77}");
        // Amount 40 and random seed 77 become the parameters, in that order.
        assertEquals(List.of("40", "77"), order.getRewardParameters());
    }

    @Test
    void i7TicketOfferTakesItsRewardTypeFromTheMessage() {
        IncentiveOrder order = offer("ticketADIncentive", "i7",
                "{\"globalId\":" + G + ",\"incentiveOrderId\":\"i7\",\"actionType\":\"ad\",\"incentiveRewardType\":\"boughtGoldADTickets\"}");
        assertEquals("boughtGoldADTickets", order.getRewardType());
    }

    @Test
    void i8TaskSharingOffer() {
        IncentiveOrder order = offer("taskSharingRequestOrder", "i8",
                "{\"globalId\":" + G + ",\"actionType\":\"sharing\",\"orderId\":\"i8\",\"taskId\":\"t9\",\"templateId\":901}");
        assertEquals("taskSharingReward", order.getRewardType());
        // The string task id and the numeric template id both end up as text.
        assertEquals(List.of("t9", "901"), order.getRewardParameters());
    }

    @Test
    void i9SecondAdOrderCompletionAlsoSendsComplete2ndOrder() throws Exception {
        offer("secondAdSuccess", "i9", "{\"globalId\":" + G + ",\"orderId\":\"i9\",\"source\":1,\"reward\":{\"data\":{\"amount\":\"120\"}}}");
        // The amount "120" is the only parameter.
        assertEquals(List.of("120"), orders.findByIdReadOnly("i9").getRewardParameters());
        call("/order/complete", signIn(930001), "id", "i9");
        // Completing the order produces a complete2ndOrder message carrying the source and the
        // amount as researchFund.
        assertEquals(List.of("{\"globalId\":" + G + ",\"orderId\":\"i9\",\"source\":1,\"researchFund\":\"120\"}"), sent("complete2ndOrder", "i9"));
    }
}
