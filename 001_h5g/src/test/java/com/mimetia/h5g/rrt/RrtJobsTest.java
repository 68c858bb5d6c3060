/*
 * Tests recharge-reward activity 3001: the player's view of its tiers, the running recharge
 * amount, claiming reached tiers, and a GM reload of the activities. Recharges arrive as
 * MallRechargeSMO messages fed to RRTMsgProcesser. Their amount is read from
 * memberRechargeRewardTimesDTO under "memberId@3001", and the tests poll with await before
 * checking the view or claiming.
 */
package com.mimetia.h5g.rrt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.rrt.msg.RRTMsgProcesser;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RrtJobsTest extends GameletTestBase {

    @Autowired
    private RRTMsgProcesser processor;

    /** The billing server's word that the player recharged: test code only. */
    private void recharged(long m, double money, boolean direct) {
        // Here the globalId is sent as a JSON string, not a number.
        processor.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"money\":" + money + ",\"direct\":" + direct + "}"));
    }

    private int amount(long m) {
        Document doc = mongo.findById(m + "@3001", Document.class, "memberRechargeRewardTimesDTO");
        // -1 means the member has no recharge recorded for this activity.
        return doc == null ? -1 : doc.getInteger("amount");
    }

    @Test
    void playerSeesTheTiersOfTheActivity() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode view = call("/rrt/mybgw", token, "id", "3001").get("data");
        assertEquals(0, view.get("level").asInt());
        assertEquals(2, view.get("levels").size());
        // Tier 0 asks for 60 gold and tier 1 can be claimed up to 3 times.
        assertEquals(60, view.get("levels").get(0).get("gold").asInt());
        assertEquals(3, view.get("levels").get(1).get("maxCount").asInt());
        assertEquals(401, view.get("levels").get(0).get("reward").get("data").get("archiveId").asInt());
        assertEquals(3001, call("/rrt/mydtpbgw", token).get("data").get("id").asInt());
        // An unknown activity id gives "Activity not found".
        assertEquals("Activity not found", call("/rrt/mybgw", token, "id", "3999").get("msg").asText());
    }

    @Test
    void aReachedTierIsClaimedUpToItsTimes() throws Exception {
        long m = newMember();
        String token = token(m);
        // Nothing has been recharged yet, so no tier can be claimed.
        assertEquals("canNotTakeReward", call("/rrt/takereward", token, "id", "3001", "level", "0").get("msg").asText());
        recharged(m, 31, false);
        await(() -> amount(m) == 31);
        JsonNode view = call("/rrt/mybgw", token, "id", "3001").get("data");
        assertEquals(2, view.get("level").asInt());
        // A recharge of 31 shows as 310 gold in the view and reaches level 2.
        assertEquals(310, view.get("gold").asInt());
        JsonNode rewards = call("/rrt/takereward", token, "id", "3001", "level", "0").get("data").get("rewards");
        awaitSent("rrtRewards", rewards.get("orderId").asText(), "RRT_TAKE_REWARD", "\"typeId\":401");
        // Taking the reward lowers the count of rewards still to take by one.
        awaitSent("rrtToTakeRewardCountChange", "\"memberId\":" + m, "\"countChange\":-1");
        // Tier 0 is claimed once, and tier 1 also refuses a second claim here; the view lists only
        // tiers 0 and 1, so tier 2 is refused.
        assertEquals("canNotTakeReward", call("/rrt/takereward", token, "id", "3001", "level", "0").get("msg").asText());
        assertTrue(call("/rrt/takereward", token, "id", "3001", "level", "1").get("success").asBoolean());
        assertEquals("canNotTakeReward", call("/rrt/takereward", token, "id", "3001", "level", "1").get("msg").asText());
        assertEquals("canNotTakeReward", call("/rrt/takereward", token, "id", "3001", "level", "2").get("msg").asText());
    }

    @Test
    void nonDirectRechargesAreRoundedUpAndAdded() throws Exception {
        long m = newMember();
        recharged(m, 6.1, false);
        // A non-direct recharge of 6.1 is rounded up to 7, and the to-take count rises by one.
        await(() -> amount(m) == 7);
        awaitSent("rrtToTakeRewardCountChange", "\"memberId\":" + m, "\"countChange\":1");
        recharged(m, 30, true);
        // The direct recharge of 30 is not added and the 23 is, so 7 + 23 = 30.
        recharged(m, 23, false);
        await(() -> amount(m) == 30);
    }

    @Test
    void gmReloadsTheActivities() throws Exception {
        // After a reload the activity is still served.
        assertTrue(gm("/rrtgm/updateallactivity").get("success").asBoolean());
        assertEquals(3001, call("/rrt/mybgw", token(newMember()), "id", "3001").get("data").get("id").asInt());
    }
}
