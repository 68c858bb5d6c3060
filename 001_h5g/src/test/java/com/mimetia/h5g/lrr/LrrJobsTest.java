/*
 * Tests the level reward recharge feature. The member's level arrives through
 * MilitaryRankLevelUpgradeSMO or RegisterAndLoginSMO, and paid amounts arrive through
 * MallDirectAmountSMO. Both land in the levelRewardDTO record that record() reads. The /lrr
 * endpoints then decide whether a level's reward can be taken, and a taken reward is refused on a
 * second attempt.
 */
package com.mimetia.h5g.lrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.lrr.msg.LevelRewardRechargeProcessor;
import com.mimetia.h5g.smo.mall.MallDirectAmountSMO;
import com.mimetia.h5g.smo.members.MilitaryRankLevelUpgradeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LrrJobsTest extends GameletTestBase {

    @Autowired
    private LevelRewardRechargeProcessor processor;

    private Document record(long m) {
        return mongo.findById(m, Document.class, "levelRewardDTO");
    }

    /**
     * The amount is sent as a string. The source string decides whether the payment counts toward
     * this feature.
     */
    private void pay(long m, String source, String amount) {
        processor.receive(smo(MallDirectAmountSMO.class, "{\"globalId\":" + globalId(m) + ",\"directSource\":\"" + source + "\",\"addAmount\":\"" + amount + "\"}"));
    }

    @Test
    void levelRewardsUnlockAfterEnoughDirectPurchases() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode view = call("/lrr/levelReward", token).get("data");
        assertEquals(3, view.get("rewards").size());
        assertFalse(view.get("reward").asBoolean());
        processor.receive(smo(MilitaryRankLevelUpgradeSMO.class, "{\"globalId\":" + globalId(m) + ",\"newLv\":6}"));
        await(() -> record(m) != null && record(m).getInteger("lv") == 6);
        // At level 6 but with nothing paid, the level 2 reward is still refused.
        assertEquals("can not take reward", call("/lrr/takeReward", token, "lv", "2").get("msg").asText());
        // A payment of 98 from this feature's own source is what unlocks the reward in the
        // following lines.
        pay(m, "LEVEL_REWARD_RECHARGE", "98");
        await(() -> record(m).getDouble("amount") == 98.0);
        assertTrue(call("/lrr/levelReward", token).get("data").get("reward").asBoolean());
        assertTrue(call("/lrr/takeReward", token, "lv", "2").get("data").get("rewards").size() > 0);
        awaitSent("lrrReward", "" + globalId(m), "LRR_REWARD", "\"typeId\":48");
        // Taking level 2 a second time is refused. So is level 10, which is above the member's
        // level of 6.
        assertEquals("can not take reward", call("/lrr/takeReward", token, "lv", "2").get("msg").asText());
        assertEquals("can not take reward", call("/lrr/takeReward", token, "lv", "10").get("msg").asText());
        // After the take, the first progress entry reads 2.
        assertEquals(2, call("/lrr/levelReward", token).get("data").get("progress").get(0).asInt());
    }

    @Test
    void onlyThisOffersPurchasesCount() throws Exception {
        long m = newMember();
        // The MONTHLY_CARD payment of 98 must be ignored, so the stored total is 30 + 12.5 = 42.5.
        // The 200 ms sleep gives a wrongly counted late payment time to show up before the final
        // check.
        pay(m, "MONTHLY_CARD", "98");
        pay(m, "LEVEL_REWARD_RECHARGE", "30");
        pay(m, "LEVEL_REWARD_RECHARGE", "12.5");
        await(() -> record(m) != null && record(m).getDouble("amount") == 42.5);
        Thread.sleep(200);
        assertEquals(42.5, record(m).getDouble("amount"));
    }

    @Test
    void tracksThePlayersLevel() throws Exception {
        long m = newMember();
        // A login reporting level 0 is stored as level 1. A later login with level 8 replaces it.
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true,\"level\":0}"));
        await(() -> record(m) != null && record(m).getInteger("lv") == 1);
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true,\"level\":8}"));
        await(() -> record(m).getInteger("lv") == 8);
    }
}
