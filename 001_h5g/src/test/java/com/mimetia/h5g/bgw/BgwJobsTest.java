/*
 * Integration tests for the bgw activity with id 3001, driven through HTTP calls, the message
 * processor and the bought-reward service, and read back through the mybgw view. Gold reaches a
 * member in two ways: directly through service.boughtGold, or as recharge messages handed to the
 * processor. After a recharge message the test polls the view until the update appears. Reward
 * claims come back as one string, an order id on success or the error message otherwise, so both
 * outcomes compare with plain equality.
 */
package com.mimetia.h5g.bgw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.bgw.msg.MsgProcesser;
import com.mimetia.h5g.bgw.service.BoughtRewardService;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BgwJobsTest extends GameletTestBase {

    @Autowired
    private MsgProcesser processer;
    @Autowired
    private BoughtRewardService service;

    private JsonNode bgw(String token) throws Exception {
        return call("/bgw/mybgw", token, "id", "3001").get("data");
    }

    private String take(String token, String level) throws Exception {
        JsonNode answer = call("/bgw/takereward", token, "id", "3001", "level", level);
        // Folds success and failure into one string. On success the orderId sits under
        // data.rewards; on failure the msg is returned.
        return answer.get("success").asBoolean() ? answer.get("data").get("rewards").get("orderId").asText() : answer.get("msg").asText();
    }

    @Test
    void showsTheActivityAndPaysOutReachedLevels() throws Exception {
        long m = newMember();
        String t = token(m);
        JsonNode bgw = bgw(t);
        // A new member starts at level 0 with 0 gold, and the first two level thresholds are 60
        // and 300 gold.
        assertEquals("0 0 [60,300]", bgw.get("level") + " " + bgw.get("gold") + " [" + bgw.get("levels").get(0).get("gold") + "," + bgw.get("levels").get(1).get("gold") + "]");
        assertEquals(3001, call("/bgw/mydtpbgw", t).get("data").get("id").asInt());
        assertEquals("Activity not found", call("/bgw/mybgw", t, "id", "3999").get("msg").asText());
        assertEquals("canNotTakeReward", take(t, "0"));
        // Crediting 10 bought gold makes level 0 claimable, so the next claim returns an order id
        // and not an error.
        service.boughtGold(m, 10, System.currentTimeMillis());
        assertEquals("[0]", bgw(t).get("levelsToTakeReward").toString());
        String order = take(t, "0");
        // The sent reward message must carry the member's global id, the same order id and reward
        // type 401.
        awaitSent("bgwRewards", "\"globalId\":" + globalId(m), order, "\"typeId\":401");
        // The level cannot be claimed twice, and level 1 was never reached.
        assertEquals("canNotTakeReward", take(t, "0"));
        assertEquals("canNotTakeReward", take(t, "1"));
    }

    @Test
    void rechargesCountRoundedUpExceptDirectOnes() throws Exception {
        long m = newMember();
        String t = token(m);
        String recharge = "{\"globalId\":\"" + globalId(m) + "\",\"userId\":" + m;
        // Opens the activity view for the member before any recharge is processed.
        bgw(t);
        // A direct recharge of 100 adds nothing, while 5.2 rounds up to 6, which shows as 60 gold.
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":100,\"direct\":true}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":5.2}"));
        // Recharges are handled asynchronously, so the view is polled, and a failed call counts as
        // not yet.
        await(() -> {
            try {
                return bgw(t).get("gold").asInt() == 60;
            } catch (Exception e) {
                return false;
            }
        });
        // 24 more brings the rounded total to 30, or 300 gold, which reaches level 2 and makes
        // levels 0 and 1 claimable.
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":24}"));
        await(() -> {
            try {
                return bgw(t).get("level").asInt() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("[0,1]", bgw(t).get("levelsToTakeReward").toString());
    }

    @Test
    void gmReloadsTheActivities() throws Exception {
        // After the reload through the GM endpoint, the activity still lists two levels.
        assertTrue(gm("/bgwgm/updateActivity").get("success").asBoolean());
        assertEquals(2, bgw(token(newMember())).get("levels").size());
    }
}
