/*
 * Tests the hunting-ground malls through the /hgm player endpoints, the /hgmgm reload and
 * HuntingGroundMallMsgProcesser. The flows covered are balances and listing, currency purchases
 * with limits, items given for watched videos, login conversion of balances from retired malls,
 * and items unlocked by range score. Balances are set through the account services. Purchase
 * counts are read back from /hgm/mall2 with bought(), and rewards and trades are checked through
 * the messages sent.
 */
package com.mimetia.h5g.hgm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.hgm.msg.HuntingGroundMallMsgProcesser;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.rank.SyncScoreSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HgmJobsTest extends GameletTestBase {

    @Autowired
    private HuntingGroundMallMsgProcesser processor;
    @Autowired
    private AccountService accounts;
    @Autowired
    private HuntingGroundGPAccountService gp;

    /**
     * Walks the mall's item groups and returns groupCurrentCount for the matching item. It returns
     * -1 when the item is not listed, which no valid count can equal.
     */
    private int bought(String token, int mall, int item) throws Exception {
        JsonNode items = call("/hgm/mall2", token, "id", "" + mall).get("data").get("mall").get("mallItems");
        for (JsonNode group : items) {
            for (JsonNode i : group) {
                if (i.get("mallItemId").asInt() == item) {
                    return i.get("groupCurrentCount").asInt();
                }
            }
        }
        return -1;
    }

    @Test
    void listsMallsWithBalancesAndClearsTheRedDot() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 70);
        JsonNode malls = call("/hgm/mall", token).get("data").get("mall");
        // Five malls are listed, and the first one shows the 70 gold just granted as its balance.
        assertEquals(5, malls.size());
        assertEquals(70, malls.get(0).get("amount").asInt());
        // Opening the mall list is expected to send a memberActionHints update, which clears the
        // red dot.
        awaitSent("memberStateUpdated", "\"memberId\":" + m, "memberActionHints");
        assertEquals("Range shop", call("/hgm/mall2", token, "id", "18").get("data").get("mall").get("name").asText());
        // Ids outside the configured malls are rejected with id error.
        assertEquals("id error", call("/hgm/mall2", token, "id", "5").get("msg").asText());
    }

    @Test
    void buysWithTheMallCurrencyWithinLimits() throws Exception {
        long m = newMember();
        String token = token(m);
        // With no balance, two groups cannot be paid for.
        assertEquals("AMOUNT_NOT_ENOUGH", call("/hgm/buy", token, "mallItemId", "1", "groupNumber", "2").get("msg").asText());
        accounts.updateGold(m, 50);
        JsonNode buy = call("/hgm/buy", token, "mallItemId", "1", "groupNumber", "2").get("data");
        // Two groups cost 40 of the 50 gold, leaving 10, and grant an amount of 20, so one group
        // costs 20 and gives 10.
        assertEquals(10, buy.get("amount").asInt());
        awaitSent("hgmTrade", "\"memberId\":" + m, "\"price\":40");
        awaitSent("hgmReward", "" + globalId(m), buy.get("orderId").asText(), "\"amount\":20");
        assertEquals(2, bought(token, 1, 1));
        // Two groups are already bought, so four more would pass the item's purchase limit.
        assertEquals("EXCEED_PURCHASE_LIMIT", call("/hgm/buy", token, "mallItemId", "1", "groupNumber", "4").get("msg").asText());
        assertEquals("GOODS_NOT_EXIST", call("/hgm/buy", token, "mallItemId", "99", "groupNumber", "1").get("msg").asText());
        assertEquals("GOODS_OFF_SHELF", call("/hgm/buy", token, "mallItemId", "5", "groupNumber", "1").get("msg").asText());
    }

    @Test
    void getsAnItemForAWatchedVideo() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode video = call("/hgm/video", token, "mallItemId", "4", "groupNumber", "1").get("data");
        // Asking for a video creates an incentive order, and the offer sent for it carries the
        // items given on completion.
        String order = video.get("incentive").get("orderId").asText();
        JsonNode offer = awaitSent("hgmIncentiveReward", order);
        // The one group already reserved by the video counts toward the limit, so two more are
        // refused.
        assertEquals("EXCEED_PURCHASE_LIMIT", call("/hgm/video", token, "mallItemId", "4", "groupNumber", "2").get("msg").asText());
        // writeValueAsString quotes normalItems as a JSON string, and it is passed back as the
        // first reward parameter with an empty second one.
        IncentiveOrderSMO done = smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\","
                + "\"rewardType\":\"hgmIncentiveReward\",\"rewardParameters\":[" + MAPPER.writeValueAsString(offer.get("normalItems").asText()) + ",\"\"]}");
        processor.incentiveOrder(done);
        awaitSent("hgmReward", "" + globalId(m), "hgm_video_trade");
        assertEquals(1, bought(token, 3, 4));
        // Replaying the completed order is expected to leave the bought count at 1, so duplicates
        // grant nothing.
        processor.incentiveOrder(done);
        Thread.sleep(200);
        assertEquals(1, bought(token, 3, 4));
    }

    @Test
    void loginConvertsBalancesOfRetiredMalls() throws Exception {
        long m = newMember();
        // 30 GP from a retired mall is exchanged at login for an added amount of 60, and the GP
        // balance drops to 0.
        gp.increaseHGGPAmount(m, 30);
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        assertEquals(60, awaitSent("hgmExchange", "\"memberId\":" + m).get("addAmount").asInt());
        assertEquals(0, gp.getHuntingGroundGPAccount(m).getAmount());
        long other = newMember();
        // A login with globalId 0 is expected to create no mall record.
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + other + ",\"globalId\":0,\"byLoginAction\":true}"));
        Thread.sleep(200);
        assertNull(mongo.findById(other, Document.class, "huntingGroundMallDTO"));
    }

    @Test
    void rangeScoresUnlockScoreItems() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 50);
        assertEquals("SCORE_ERROR", call("/hgm/buy", token, "mallItemId", "6", "groupNumber", "1").get("msg").asText());
        // Only the score for shop 18 is expected to count; the 999 for shop 0 does not replace the
        // 150 read back below.
        processor.receive(smo(SyncScoreSMO.class, "{\"memberId\":" + m + ",\"score\":150,\"shopId\":18}"));
        processor.receive(smo(SyncScoreSMO.class, "{\"memberId\":" + m + ",\"score\":999,\"shopId\":0}"));
        await(() -> mongo.findById(m + "@18", Document.class, "hgmScoreDTO") != null);
        assertEquals(150, call("/hgm/mall2", token, "id", "18").get("data").get("mall").get("score").asInt());
        assertTrue(call("/hgm/buy", token, "mallItemId", "6", "groupNumber", "1").get("success").asBoolean());
    }

    @Test
    void listsMallsWhenTheStoredRecordKeepsARemovedMall() throws Exception {
        long m = newMember();
        // Stores a mall record that lists id 99, which is not a configured mall, to show that
        // listing still returns the five configured malls.
        Document malls = new Document();
        for (String id : new String[] {"1", "2", "3", "4", "18", "99"}) {
            malls.append(id, System.currentTimeMillis());
        }
        mongo.save(new Document("_id", m).append("malls", malls).append("items", new Document()).append("updateTime", 1L), "huntingGroundMallDTO");
        assertEquals(5, call("/hgm/mall", token(m)).get("data").get("mall").size());
    }

    @Test
    void gmReloadsTheMallTemplates() throws Exception {
        assertTrue(gm("/hgmgm/update").get("success").asBoolean());
        assertEquals(5, call("/hgm/mall", token(newMember())).get("data").get("mall").size());
    }
}
