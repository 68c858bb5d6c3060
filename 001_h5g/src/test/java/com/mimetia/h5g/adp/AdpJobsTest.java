/*
 * Runs the airdrop activity. It covers the member's view, the incentive order sent when the view
 * is opened, ad orders that move progress, the start time, and the GM progress setter. Progress is
 * read straight from the "memberAirdropProgressDTO" document, so the tests see stored state rather
 * than the view.
 */
package com.mimetia.h5g.adp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.adp.msg.ADPProcesser;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AdpJobsTest extends GameletTestBase {

    @Autowired
    private ADPProcesser processer;

    /**
     * Reads entity.progress.value, or -1 when the member has no document. The -1 lets a test show
     * that a GM call created no record.
     */
    private int progress(long m) {
        Document dto = mongo.findById(m, Document.class, "memberAirdropProgressDTO");
        return dto == null ? -1 : dto.get("entity", Document.class).get("progress", Document.class).getInteger("value");
    }

    /**
     * Sends an ad incentive order with id "o" plus the member id and the given reward type, handed
     * to the processor directly rather than through a broker.
     */
    private void order(long m, String rewardType) {
        processer.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"o" + m + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\",\"rewardType\":\"" + rewardType + "\",\"rewardParameters\":[]}"));
    }

    @Test
    void completedAdOrdersStepTheAirdropProgress() throws Exception {
        long m = newMember();
        String t = token(m);
        JsonNode activity = call("/adp/myadp", t).get("data").get("activity");
        // A new member starts at progress 0 with four level rewards, and the first order reward is
        // item 43.
        assertEquals("0 4 43", activity.get("progress") + " " + activity.get("levelRewards").size() + " " + activity.get("rewardsForOrder").get(0).get("data").get("pid"));
        awaitSent("airdropIncentive", "\"globalId\":" + globalId(m), activity.get("inceOrderId").asText());
        // Both orders are sent but progress settles at 1, so only one of the two advanced it.
        order(m, "bargain");
        order(m, "adpReward");
        await(() -> progress(m) == 1);
        awaitSent("adpRewards", "\"globalId\":" + globalId(m), "\"typeId\":43", "ADP_TAKE_REWARD");
        assertEquals(1, call("/adp/myadp", t).get("data").get("activity").get("progress").asInt());
        assertEquals(1577836800000L, call("/adp/acttime", t).get("data").get("startTime").asLong());
    }

    @Test
    void gmSetsProgressOfKnownPlayersOnly() throws Exception {
        long m = newMember();
        call("/adp/myadp", token(m));
        // Setting progress to 4, the same as the four level rewards, leaves the view with no
        // incentive order id and no order rewards.
        assertTrue(gm("/adpgm/setprogress", "mid", String.valueOf(m), "progress", "4").get("success").asBoolean());
        assertEquals(4, progress(m));
        JsonNode activity = call("/adp/myadp", token(m)).get("data").get("activity");
        assertTrue(activity.get("inceOrderId").isNull() && activity.get("rewardsForOrder").isNull());
        order(m, "adpReward");
        // No change is expected here, so there is nothing to poll for. The fixed wait gives the
        // order time to be handled before checking that progress stayed at 4.
        Thread.sleep(300);
        assertEquals(4, progress(m));
        // This member never opened /adp/myadp, so the GM call finds no record and none is created.
        long unknown = newMember();
        gm("/adpgm/setprogress", "mid", String.valueOf(unknown), "progress", "2");
        assertEquals(-1, progress(unknown));
    }
}
