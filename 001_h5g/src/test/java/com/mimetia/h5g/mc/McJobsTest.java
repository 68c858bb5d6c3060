/*
 * Tests the monthly card. A card is either saved straight to Mongo by card() or created by a
 * MONTHLY_CARD purchase through MonthlyCardProcessor. /mc/status reports BUY, TAKE or TAKEN, and
 * /mc/takeReward pays the day's gift. Reward and hint messages are checked with awaitSent. A
 * direct purchase from another source goes to beginner tasks and creates no card.
 */
package com.mimetia.h5g.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.beginnerTasks.service.NeoTaskService;
import com.mimetia.h5g.mc.aggr.MonthlyCard;
import com.mimetia.h5g.mc.dto.MonthlyCardDTO;
import com.mimetia.h5g.mc.msg.MonthlyCardProcessor;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class McJobsTest extends GameletTestBase {

    /**
     * Milliseconds in one day. A card is expected to run 30 * DAY.
     */
    private static final long DAY = 86_400_000L;

    @Autowired
    private MonthlyCardProcessor processor;
    @Autowired
    private NeoTaskService neoTasks;

    /**
     * Writes a card record directly, skipping purchase. Purchase and expiry times are epoch
     * milliseconds.
     */
    private void card(long m, double amount, long purchase, long expire) {
        mongo.save(new MonthlyCardDTO(new MonthlyCard(m, "", amount, 0, purchase, expire)));
    }

    /** The mall's word that a direct purchase was paid: test code only. */
    private void paid(long m, String source, String amount) {
        processor.receive(smo(MallDirectAmountSMO.class,
                "{\"globalId\":" + globalId(m) + ",\"directSource\":\"" + source + "\",\"addAmount\":\"" + amount + "\"}"));
    }

    private String action(String token) throws Exception {
        return call("/mc/status", token).get("data").get("action").asText();
    }

    @Test
    void playerTakesTodaysGiftOnceWhileTheCardRuns() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("BUY", action(token));
        // With no card, status is BUY and taking a reward is refused.
        assertEquals("can not take reward", call("/mc/takeReward", token).get("msg").asText());
        long now = System.currentTimeMillis();
        card(m, 30, now, now + 30 * DAY);
        assertEquals("TAKE", action(token));
        JsonNode rewards = call("/mc/takeReward", token).get("data").get("rewards");
        // A manual take pays pid 43 and sends typeId 402 with notify false. The hint count then
        // drops to 0.
        assertEquals(43, rewards.get(0).get("data").get("pid").asInt());
        awaitSent("monthlyCardReward", "\"globalId\":" + globalId(m), "\"typeId\":402", "\"notify\":false");
        awaitSent("monthlyCardHint", "{\"memberId\":" + m + ",\"count\":0}");
        // The stored progress string becomes non-empty once the take is recorded. It is awaited
        // before expecting TAKEN.
        await(() -> !mongo.findById(m, Document.class, "monthlyCardDTO").getString("progress").isEmpty());
        assertEquals("TAKEN", action(token));
        assertEquals("can not take reward", call("/mc/takeReward", token).get("msg").asText());
    }

    @Test
    void purchaseStartsTheCardAndSendsTheFirstReward() throws Exception {
        long m = newMember();
        // A purchase of 30 makes a card expiring exactly 30 days after purchaseTime. The first
        // reward is typeId 401 with notify true. The hint count is 1, and status reads TAKE.
        paid(m, "MONTHLY_CARD", "30");
        await(() -> mongo.findById(m, Document.class, "monthlyCardDTO") != null
                && mongo.findById(m, Document.class, "monthlyCardDTO").getDouble("amount") == 30.0);
        Document card = mongo.findById(m, Document.class, "monthlyCardDTO");
        assertEquals(30 * DAY, card.getLong("expireTime") - card.getLong("purchaseTime"));
        awaitSent("monthlyCardReward", "\"globalId\":" + globalId(m), "\"typeId\":401", "\"notify\":true");
        awaitSent("monthlyCardHint", "{\"memberId\":" + m + ",\"count\":1}");
        assertEquals("TAKE", action(token(m)));
    }

    @Test
    void everyDirectPurchaseIsBookmarkedForBeginnerTasks() throws Exception {
        long m = newMember();
        // login is called first so the neoTaskDto record exists before the purchase marks
        // firstCharge.
        neoTasks.login(m, true);
        paid(m, "NEW_FIRST_CHARGE", "6");
        await(() -> Integer.valueOf(1).equals(mongo.findById(m, Document.class, "neoTaskDto").getInteger("firstCharge")));
        assertNull(mongo.findById(m, Document.class, "monthlyCardDTO"));
    }

    @Test
    void loginRefreshesTheClaimableHint() throws Exception {
        long m = newMember();
        // For a member with no card, a login is still expected to send a hint count of 1.
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + "}"));
        awaitSent("monthlyCardHint", "{\"memberId\":" + m + ",\"count\":1}");
    }

    @Test
    void aCardOfAnotherPriceOrPastItsEndMustBeBought() throws Exception {
        long m = newMember();
        long now = System.currentTimeMillis();
        // An amount of 29.99 does not match 30, so status is BUY. A 30 card that expired 10 days
        // ago also gives BUY.
        card(m, 29.99, now, now + 30 * DAY);
        assertEquals("BUY", action(token(m)));
        card(m, 30, now - 40 * DAY, now - 10 * DAY);
        assertEquals("BUY", action(token(m)));
    }
}
