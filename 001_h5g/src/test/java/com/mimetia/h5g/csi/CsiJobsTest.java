/*
 * Exercises the CSI endpoints for a new member: a reward that can be taken once and a
 * second-battle incentive of type ad. After each successful call the test waits for an outgoing
 * message keyed by the member's global id, so each reward must be both returned over HTTP and
 * published.
 */
package com.mimetia.h5g.csi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import org.junit.jupiter.api.Test;

class CsiJobsTest extends GameletTestBase {

    @Test
    void takesTheDailyRewardOnce() throws Exception {
        long m = newMember();
        JsonNode reward = call("/csi/takeReward", token(m)).get("data").get("rewards").get(0).get("data");
        assertEquals(43, reward.get("pid").asInt());
        assertEquals(10, reward.get("amount").asInt());
        awaitSent("csiRewards", "" + globalId(m), "CSI_TAKE_REWARD");
        // A second claim by the same member is refused with an error message instead of paying
        // again.
        assertEquals("can not take reward", call("/csi/takeReward", token(m)).get("msg").asText());
    }

    @Test
    void offersTheSecondBattleAd() throws Exception {
        long m = newMember();
        JsonNode incentive = call("/csi/secondBattleReward", token(m)).get("data").get("incentive");
        assertEquals("ad", incentive.get("type").asText());
        assertEquals(24, incentive.get("orderRewards").get("rewards").get(0).get("data").get("amount").asInt());
        awaitSent("secondBattleRewards", "" + globalId(m), incentive.get("orderId").asText());
    }
}
