/*
 * Tests for the limited lottery feature, using /llr endpoints, LLRProcessor messages and the
 * service directly. They cover free draws, ad draws that are rolled when the incentive is created
 * and paid when its order completes, and progress composition with its once-only limit. They also
 * cover the dragon-gate condition that opens lottery 7, progress props routed to different
 * lotteries, daily-purchase free draws and the tokenless automation call. Progress is read from
 * lotteryRewardRecordDTO.
 */
package com.mimetia.h5g.llr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.llr.msg.LLRProcessor;
import com.mimetia.h5g.llr.service.LimitedLotteryRewardService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.UsePropSMO;
import com.mimetia.h5g.smo.mall.DailyFirstPurchaseSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LlrJobsTest extends GameletTestBase {

    @Autowired
    private LLRProcessor processor;
    @Autowired
    private LimitedLotteryRewardService service;

    /**
     * Returns the data block of getLotteryInfo for the given lottery id.
     */
    private JsonNode info(String token, int lottery) throws Exception {
        return call("/llr/getLotteryInfo", token, "lotteryId", "" + lottery).get("data");
    }

    /**
     * The record id is "member_lottery". Returns -1 while no record exists, which lets tests check
     * that a lottery was never touched.
     */
    private int progress(long m, int lottery) {
        Document doc = mongo.findById(m + "_" + lottery, Document.class, "lotteryRewardRecordDTO");
        return doc == null ? -1 : doc.getInteger("progress");
    }

    @Test
    void showsALotteryAndTheDragonGate() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode info = info(token, 1);
        // Lottery 1 needs 30 progress, starts with one free draw and lists two rewards. Unknown id
        // 9 gives templateError, and dragonLite starts out not done.
        assertEquals(30, info.get("maxProgress").asInt());
        assertEquals(1, info.get("freeNum").asInt());
        assertEquals(2, info.get("rewards").size());
        assertEquals("templateError", call("/llr/getLotteryInfo", token, "lotteryId", "9").get("msg").asText());
        assertFalse(call("/llr/dragonLite", token).get("data").get("done").asBoolean());
    }

    @Test
    void spendsTheFreeDrawFirst() throws Exception {
        long m = newMember();
        String token = token(m);
        info(token, 1);
        // An ad draw is refused while the free draw is unused. The free draw pays one reward, then
        // the next free draw is refused.
        assertEquals("hasFreeNumError", call("/llr/getIncentive", token, "lotteryId", "1").get("msg").asText());
        JsonNode free = call("/llr/lotteryReward", token, "lotteryId", "1").get("data");
        assertEquals(1, free.get("rewards").size());
        awaitSent("llrSendLotteryReward", "" + globalId(m), "LLR_TAKE_REWARD");
        assertEquals("noFreeNumError", call("/llr/lotteryReward", token, "lotteryId", "1").get("msg").asText());
    }

    @Test
    void adDrawsArePreRolledAndPaidWhenTheOrderCompletes() throws Exception {
        long m = newMember();
        String token = token(m);
        info(token, 1);
        // The free draw is used up first so that getIncentive is accepted.
        call("/llr/lotteryReward", token, "lotteryId", "1");
        JsonNode incentive = call("/llr/getIncentive", token, "lotteryId", "1").get("data").get("incentive");
        String order = incentive.get("orderId").asText();
        // The reward is fixed when the incentive is created. The test keeps its archiveId and
        // later expects exactly that item to be paid.
        int typeId = incentive.get("orderRewards").get("rewards").get(0).get("reward").get("data").get("archiveId").asInt();
        awaitSent("lotteryRewardIncentive", order, "\"rewardId\":1");
        // The completed ad order, identified by the incentive's order id, triggers payment.
        // Afterwards one ad draw is still left.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m)
                + ",\"actionType\":\"ad\",\"rewardType\":\"llrLotteryReward\",\"rewardParameters\":[\"1\"]}"));
        awaitSent("llrSendLotteryReward", "" + globalId(m), "\"typeId\":" + typeId);
        await(() -> call2(token, 1).get("leftDrawNum").asInt() == 1);
        // Lottery 7 refuses ad draws with dragonLiteError while its gate is not done.
        assertEquals("dragonLiteError", call("/llr/getIncentive", token, "lotteryId", "7").get("msg").asText());
    }

    @Test
    void composesProgressOnceAndOpensTheSecondLottery() throws Exception {
        long m = newMember();
        String token = token(m);
        // 25 progress is below the 30 needed, so compose is refused. Adding 10 gives 35, and one
        // compose leaves 5 with composedNum 1.
        processor.receive(smo(UsePropSMO.class, "{\"globalId\":" + globalId(m) + ",\"useAction\":\"addLotteryProgress\",\"useValue\":25}"));
        await(() -> progress(m, 1) == 25);
        assertEquals("progressNotEnoughError", call("/llr/composeReward", token, "lotteryId", "1").get("msg").asText());
        service.addLotteryProgress(m, 10, 1);
        JsonNode composed = call("/llr/composeReward", token, "lotteryId", "1").get("data");
        assertEquals(5, composed.get("progress").asInt());
        assertEquals(1, composed.get("composedNum").asInt());
        // A second compose is refused with maxComposeError. Composing also marks dragonLite done,
        // and lottery 7 then answers with noFreeNumError instead of a gate error.
        assertEquals("maxComposeError", call("/llr/composeReward", token, "lotteryId", "1").get("msg").asText());
        assertTrue(call("/llr/dragonLite", token).get("data").get("done").asBoolean());
        assertEquals("noFreeNumError", call("/llr/lotteryReward", token, "lotteryId", "7").get("msg").asText());
        // The GM grants lottery 7 a free draw, which then pays one reward.
        gm("/llrgm/addfreenum", "mid", "" + m, "lotteryId", "7");
        assertEquals(1, call("/llr/lotteryReward", token, "lotteryId", "7").get("data").get("rewards").size());
    }

    @Test
    void progressPropsPickTheirLottery() throws Exception {
        long m = newMember();
        // addLotteryProgress3 feeds lottery 11. addLotteryProgress2 with value 0 creates no record
        // for lottery 7, and an unknown action creates none for lottery 1.
        processor.receive(smo(UsePropSMO.class, "{\"globalId\":" + globalId(m) + ",\"useAction\":\"addLotteryProgress3\",\"useValue\":8}"));
        processor.receive(smo(UsePropSMO.class, "{\"globalId\":" + globalId(m) + ",\"useAction\":\"addLotteryProgress2\",\"useValue\":0}"));
        processor.receive(smo(UsePropSMO.class, "{\"globalId\":" + globalId(m) + ",\"useAction\":\"otherProgress\",\"useValue\":5}"));
        await(() -> progress(m, 11) == 8);
        // The pause lets the other two messages be handled before the absence checks.
        Thread.sleep(200);
        assertEquals(-1, progress(m, 7));
        assertEquals(-1, progress(m, 1));
    }

    @Test
    void theFirstPurchaseOfTheDayGivesAFreeDailyGiftDraw() throws Exception {
        long m = newMember();
        String token = token(m);
        // Daily-gift lottery 3 starts with one free draw. The first purchase of the day adds one
        // more, for two.
        assertEquals(1, info(token, 3).get("freeNum").asInt());
        processor.receive(smo(DailyFirstPurchaseSMO.class, "{\"memberId\":" + m + "}"));
        await(() -> call2(token, 3).get("freeNum").asInt() == 2);
    }

    @Test
    void automationAddsProgressWithoutAuth() throws Exception {
        long m = newMember();
        // The automation call needs no token and returns the new progress of 12. This is still
        // below the compose threshold.
        assertEquals(12, call("/llrAuto/addLotteryProgress", null, "memberId", "" + m, "value", "12", "lotteryId", "11").get("data").asInt());
        assertEquals(12, progress(m, 11));
        assertEquals("progressNotEnoughError", call("/llr/composeReward", token(m), "lotteryId", "11").get("msg").asText());
    }

    /**
     * Wraps the checked exception from info so lottery state can be polled inside await.
     */
    private JsonNode call2(String token, int lottery) {
        try {
            return info(token, lottery);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
