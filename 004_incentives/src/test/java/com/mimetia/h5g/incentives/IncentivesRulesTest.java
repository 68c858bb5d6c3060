/*
 * Drives the service only from outside, through Kafka records and MockMvc calls, with the
 * exception of the expiry test. That test reaches the repository's private scheduler by reflection
 * and runs the expiry task itself instead of waiting thirty minutes. Each test uses its own order
 * ids, so records left by earlier tests in the shared maps do not match.
 */
package com.mimetia.h5g.incentives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/** The rules the order jobs rest on: one completion, duplicates, one-time lookup, expiry, sessions. */
class IncentivesRulesTest extends IncentivesTestBase {

    /**
     * 2^40 + 940001 = 1099512567777.
     */
    static final long G = globalId(940001);

    /**
     * The body returned whenever completion is refused, both for an already completed order and
     * for an unknown id.
     */
    static final String REFUSED = "{\"success\":false,\"msg\":\"canNotCompleteOrder\",\"data\":null}";

    @Test
    void anOrderIsCompletedOnceAndUnknownIdsAreRefused() throws Exception {
        String token = signIn(940001);
        offer("airdropIncentive", "r-once", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-once\"}");
        assertTrue(call("/order/complete", token, "id", "r-once").startsWith("{\"success\":true"));
        // The second completion of the same id is refused.
        assertEquals(REFUSED, call("/order/complete", token, "id", "r-once"));
        assertEquals(REFUSED, call("/order/complete", token, "id", "no-such-order"));
        // Only the first completion produced an outgoing order.
        assertEquals(1, sent("incentiveOrder", "r-once").size());
    }

    @Test
    void aRepeatedOfferIdKeepsTheFirstOrder() {
        offer("lotteryRewardIncentive", "r-dup", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-dup\",\"rewardId\":1}");
        // The duplicate is sent without waiting, because storing it would not change what
        // containsEntity reports.
        send("lotteryRewardIncentive", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-dup\",\"rewardId\":2}");
        // A later offer on the same topic is sent and awaited before the check runs.
        offer("lotteryRewardIncentive", "r-dup-next", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-dup-next\",\"rewardId\":3}");
        assertEquals(List.of("1"), orders.findByIdReadOnly("r-dup").getRewardParameters());
    }

    @Test
    void findOrderHandsOutEachOrderOnceNewestFirstForTheSessionMemberOnly() throws Exception {
        String ad = "{\"globalId\":%d,\"orderId\":\"%s\",\"source\":1,\"reward\":{\"data\":{\"amount\":\"9\"}}}";
        offer("secondAdSuccess", "r-old", String.format(ad, globalId(940002), "r-old"));
        // The pause keeps the two offers of member 940002 apart in time, so the newest-first order
        // checked below has no tie.
        Thread.sleep(5);
        offer("secondAdSuccess", "r-new", String.format(ad, globalId(940002), "r-new"));
        // An order of member 940003 that member 940002's lookups must never return.
        offer("secondAdSuccess", "r-other", String.format(ad, globalId(940003), "r-other"));
        String token = signIn(940002);
        assertTrue(call("/order/findOrder", token, "source", "1").contains("\"orderId\":\"r-new\""));
        assertTrue(call("/order/findOrder", token, "source", "1").contains("\"orderId\":\"r-old\""));
        // After both of the member's own orders are handed out, a third lookup finds nothing and
        // does not fall back to the other member's order.
        assertEquals("{\"success\":false,\"msg\":\"can not find order\",\"data\":null}", call("/order/findOrder", token, "source", "1"));
    }

    @Test
    void ordersAreDroppedThirtyMinutesAfterCreation() {
        // Reads the repository's private scheduler by reflection, so the test breaks if that field
        // is renamed.
        ScheduledThreadPoolExecutor expiry = (ScheduledThreadPoolExecutor) ReflectionTestUtils.getField(orders, "scheduledThreadPoolExecutor");
        // Records the queue size before the offer, so the wait below can spot the newly scheduled
        // expiry task.
        int scheduled = expiry.getQueue().size();
        offer("msIncentive", "r-exp", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-exp\"}");
        await(() -> expiry.getQueue().size() > scheduled);
        // Among tasks scheduled with the same delay, the one with the most time left is the
        // newest, which is the one just added.
        RunnableScheduledFuture<?> task = (RunnableScheduledFuture<?>) expiry.getQueue().stream()
                .max((a, b) -> Long.compare(((RunnableScheduledFuture<?>) a).getDelay(TimeUnit.NANOSECONDS), ((RunnableScheduledFuture<?>) b).getDelay(TimeUnit.NANOSECONDS)))
                .orElseThrow();
        // Between 29 and 30 minutes remain, allowing for the time spent waiting.
        assertTrue(task.getDelay(TimeUnit.SECONDS) > 29 * 60 && task.getDelay(TimeUnit.SECONDS) <= 30 * 60);
        // Removing the task first keeps the scheduler from running it again; it is then run here
        // instead of after thirty minutes.
        expiry.remove(task);
        task.run();
        assertFalse(orders.containsEntity("r-exp"));
    }

    @Test
    void requestsWithoutAValidSessionGetAnEmptyAnswer() throws Exception {
        offer("stbIncentive", "r-auth", "{\"globalId\":" + G + ",\"incentiveOrderId\":\"r-auth\",\"actionType\":\"ad\"}");
        // An unknown session gives an empty body, and the order must remain stored.
        assertEquals("", call("/order/complete", "no-such-session@browser", "id", "r-auth"));
        assertTrue(orders.containsEntity("r-auth"));
    }

    @Test
    void aMessageWithAnUnknownActionStoresNothing() {
        // BOGUS matches no action, so the fund offer it carries must not be stored.
        send("weaponWorkshop", "{\"globalId\":" + G + ",\"action\":\"BOGUS\",\"fundIncentiveOpportunitySMO\":{\"incentiveOrderId\":\"r-bad\",\"actionType\":\"ad\"}}");
        // Awaiting a valid message on the same topic gives the bad one time to be handled before
        // the check.
        offer("weaponWorkshop", "r-good", "{\"globalId\":" + G + ",\"action\":\"BUY_WEAPON_FUND_INCENTIVE\","
                + "\"fundIncentiveOpportunitySMO\":{\"incentiveOrderId\":\"r-good\",\"actionType\":\"ad\",\"buyWeaponFund\":\"500\"}}");
        assertFalse(orders.containsEntity("r-bad"));
    }
}
