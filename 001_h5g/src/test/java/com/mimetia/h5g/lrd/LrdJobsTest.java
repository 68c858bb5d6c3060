/*
 * Checks the lucky-reward feature. Reward messages from other features arrive through LRDProcessor
 * and may become a stored offer for the member. The offer is shown by /lrd/myreward and paid out
 * when the matching ad order completes. Rate levels are set by sign-in streaks or by GM calls.
 * Tests that need an offer run inside alwaysLucky, which lifts both rates to 100 so the outcome
 * does not hang on chance. Stored state is read from Mongo collections whose ids are member ids.
 */
package com.mimetia.h5g.lrd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.lrd.msg.LRDProcessor;
import com.mimetia.h5g.lrd.service.LuckyRewardService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.loginxd.XDaysSignInActivitySMO;
import com.mimetia.h5g.smo.mall.MallTradeSMO;
import com.mimetia.h5g.smo.task.TakeActRewardSMO;
import com.mimetia.h5g.smo.ww.IFCRewardsSMO;
import com.mimetia.h5g.smo.ww.LLRLotteryRewardSMO;
import com.mimetia.h5g.smo.ww.RLTRewardsSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LrdJobsTest extends GameletTestBase {

    /**
     * Three shared items, with types 3, 5 and 1 and amounts 10, 1 and 0. The stored opportunity
     * for each source is expected to keep two of them.
     */
    private static final String ITEMS = "[{\"type\":3,\"typeId\":43,\"amount\":10},{\"type\":5,\"typeId\":48,\"amount\":1},{\"type\":1,\"typeId\":125,\"amount\":0}]";

    @Autowired
    private LRDProcessor processor;
    @Autowired
    private LuckyRewardService service;

    /**
     * Lifts rates 1 and 2 to 100 only while run executes, then restores 30 and 15 in finally, so a
     * failing run still leaves the rates the other tests read. Any exception from run is rethrown
     * wrapped in IllegalStateException.
     */
    private void alwaysLucky(Runnable run) {
        service.updateRewardRate(1, 100);
        service.updateRewardRate(2, 100);
        try {
            run.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            service.updateRewardRate(1, 30);
            service.updateRewardRate(2, 15);
        }
    }

    /**
     * Polls until an offer shows up and rethrows an interrupt unchecked, so the method can be
     * called from inside a Runnable.
     */
    private void awaitOffer(long m) {
        try {
            await(() -> offer(m) != null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A member with no pending offer comes back with a JSON null data node. This maps that case to
     * a Java null, so callers can test with == null.
     */
    private JsonNode offer(long m) {
        try {
            JsonNode data = call("/lrd/myreward", token(m)).get("data");
            return data.isNull() ? null : data;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void rewardsFromOtherFeaturesMayBeOfferedAgain() throws Exception {
        // Uses five members, one per source message type, so each source is checked against its
        // own stored record.
        long[] m = {newMember(), newMember(), newMember(), newMember(), newMember()};
        alwaysLucky(() -> {
            processor.receive(smo(LLRLotteryRewardSMO.class, "{\"globalId\":" + globalId(m[0]) + ",\"uniformItemResultSMO\":{\"allItems\":" + ITEMS + "}}"));
            processor.receive(smo(RLTRewardsSMO.class, "{\"globalId\":" + globalId(m[1]) + ",\"uniformItemResultSMO\":{\"allItems\":" + ITEMS + "}}"));
            processor.receive(smo(TakeActRewardSMO.class, "{\"globalId\":" + globalId(m[2]) + ",\"allItems\":" + ITEMS + "}"));
            processor.receive(smo(MallTradeSMO.class, "{\"globalId\":" + globalId(m[3]) + ",\"items\":" + ITEMS + "}"));
            processor.receive(smo(IFCRewardsSMO.class, "{\"globalId\":" + globalId(m[4]) + ",\"uniformItemResultSMO\":{\"allItems\":" + ITEMS + "}}"));
            // The wait stays inside alwaysLucky because the rates go back to 30 and 15 as soon as
            // the Runnable returns.
            for (long member : m) {
                try {
                    await(() -> mongo.findById(member, Document.class, "memberRewardOpportunityDTO") != null);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        for (long member : m) {
            // From the same three ITEMS, every one of the five sources must leave exactly two
            // items in the stored opportunity.
            assertEquals(2, mongo.findById(member, Document.class, "memberRewardOpportunityDTO").get("entity", Document.class).getList("allItems", Object.class).size());
        }
        awaitSent("luckyRewardIncentive", "" + globalId(m[0]), "\"actionType\":\"ad\"");
    }

    @Test
    void showsThePendingOfferWithoutRandomPacks() throws Exception {
        long m = newMember();
        // No offer exists before any reward message arrives.
        assertNull(offer(m));
        alwaysLucky(() -> {
            processor.receive(smo(TakeActRewardSMO.class, "{\"globalId\":" + globalId(m) + ",\"allItems\":" + ITEMS + "}"));
            awaitOffer(m);
        });
        JsonNode incentive = offer(m).get("incentive");
        assertEquals("ad", incentive.get("type").asText());
        // The offer's order carries a single reward.
        assertEquals(1, incentive.get("orderRewards").get("rewards").size());
    }

    @Test
    void aCompletedAdOrderPaysTheOfferOnce() throws Exception {
        long m = newMember();
        alwaysLucky(() -> {
            processor.receive(smo(TakeActRewardSMO.class, "{\"globalId\":" + globalId(m) + ",\"allItems\":" + ITEMS + "}"));
            awaitOffer(m);
        });
        String order = offer(m).get("incentive").get("orderId").asText();
        // The first order has a non-matching id ("other"). Only the second, whose id equals the
        // offer's orderId, is expected to pay. The final await then checks that the paid offer is
        // gone.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"other\",\"globalId\":" + globalId(m) + ",\"rewardType\":\"luckyRewardIncentiveReward\"}"));
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"rewardType\":\"luckyRewardIncentiveReward\"}"));
        awaitSent("llrSendReward", "" + globalId(m), "LRD_REWARD", "\"typeId\":43");
        await(() -> offer(m) == null);
    }

    @Test
    void signInStreaksSetTheRateLevel() throws Exception {
        long m = newMember();
        long loyal = newMember();
        // A 3-day streak is expected to give rateId 1, and a 7-day streak rateId 2.
        processor.receive(smo(XDaysSignInActivitySMO.class, "{\"globalId\":" + globalId(m) + ",\"signInDays\":3}"));
        processor.receive(smo(XDaysSignInActivitySMO.class, "{\"globalId\":" + globalId(loyal) + ",\"signInDays\":7}"));
        await(() -> mongo.findById(loyal, Document.class, "memberRewardRateDTO") != null && mongo.findById(m, Document.class, "memberRewardRateDTO") != null);
        assertEquals(1, mongo.findById(m, Document.class, "memberRewardRateDTO").get("entity", Document.class).getInteger("rateId"));
        assertEquals(2, mongo.findById(loyal, Document.class, "memberRewardRateDTO").get("entity", Document.class).getInteger("rateId"));
    }

    @Test
    void gmChangesARateOnEveryInstance() throws Exception {
        // A rate of 101 is refused as illegalRate and id 3 as rewardRateNotFound.
        assertEquals("illegalRate", gm("/lrdgm/updaterewardrate", "id", "1", "rate", "101").get("msg").asText());
        assertEquals("rewardRateNotFound", gm("/lrdgm/updaterewardrate", "id", "3", "rate", "10").get("msg").asText());
        gm("/lrdgm/updaterewardrate", "id", "1", "rate", "40");
        // The change goes out on rewardRateUpdate. The service's own value is polled with await
        // rather than read at once.
        awaitSent("rewardRateUpdate", "\"id\":1", "\"rate\":40");
        await(() -> service.getRewardRate(1).getRate() == 40);
        // Setting rate 1 back to 30 restores the value that alwaysLucky and the other tests
        // expect.
        gm("/lrdgm/updaterewardrate", "id", "1", "rate", "30");
        await(() -> service.getRewardRate(1).getRate() == 30);
        assertEquals(15, gm("/lrdgm/getRewardRate").get("data").get("oldRate").asInt());
    }
}
