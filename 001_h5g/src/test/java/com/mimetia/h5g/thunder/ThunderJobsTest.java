/*
 * Drives the thunder draw, pool B choice, key purchase, fusion and prop-receipt paths end to end,
 * either through endpoint calls or by handing a message to the processor. Each test then checks
 * the JSON answer, the stored Mongo documents and the outgoing messages. Every test starts from a
 * fresh member from newMember, and activity 1 is the working id throughout. Stored documents are
 * keyed "member@activity", except rankUpDrawDto, which is keyed "activity@member".
 */
package com.mimetia.h5g.thunder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.thunder.dto.FusionDTO;
import com.mimetia.h5g.thunder.msg.ThunderProcessor;
import com.mimetia.h5g.thunder.service.FusionService;
import com.mimetia.h5g.thunder.service.ThunderService;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ThunderJobsTest extends GameletTestBase {

    @Autowired
    private ThunderProcessor processor;
    @Autowired
    private ThunderService thunder;
    @Autowired
    private FusionService fusions;
    @Autowired
    private AccountService accounts;

    /**
     * Reads the raw thunderMainDTO document for activity 1 so that assertions see the stored field
     * values directly.
     */
    private Document main(long m) {
        return mongo.findById(m + "@1", Document.class, "thunderMainDTO");
    }

    /**
     * Rejected requests come back as answers, and their error text is in "msg".
     */
    private String msg(JsonNode answer) {
        return answer.get("msg").asText();
    }

    @Test
    void drawsEmptyTheMainPoolThenTheNextLoopStarts() throws Exception {
        long m = newMember();
        String token = token(m);
        String g = "" + globalId(m);
        // A new member starts with 0 tickets and a main pool of 3 items.
        JsonNode pool = call("/thunder/main", token, "id", "1").get("data");
        assertEquals(0, pool.get("tickets").asInt());
        assertEquals(3, pool.get("pool").size());
        assertEquals("keys amount not enough error", msg(call("/thunder/draw", token, "id", "1", "times", "1")));
        // Grants 5 keys straight through the service, so the next rejection must come from the
        // missing pool B choice rather than from keys.
        thunder.incKeys(m, 1, 5);
        assertEquals("should choose B first error", msg(call("/thunder/draw", token, "id", "1", "times", "1")));
        call("/thunder/chooseB", token, "id", "1", "sid", "1");
        // Reset is refused while the main pool still holds items.
        assertEquals("Main pool not clear", msg(call("/thunder/reset", token, "id", "1")));
        // Asking for 4 draws from a 3-item pool returns only 3 rewards, so the draw is capped by
        // the items left.
        assertEquals(3, call("/thunder/draw", token, "id", "1", "times", "4").get("data").get("rewards").size());
        // The reward message carries the member's global id and typeId 601, matching the pool B
        // target chosen with sid 1.
        awaitSent("luckDrawReward", g, "THUNDER", "\"typeId\":601");
        assertEquals("pool left items not enough error", msg(call("/thunder/draw", token, "id", "1", "times", "1")));
        // After the pool is emptied, the stored poolB map holds 1 under key "1".
        assertEquals(1, main(m).get("poolB", Document.class).getInteger("1"));
        assertTrue(call("/thunder/reset", token, "id", "1").get("success").asBoolean());
        JsonNode next = call("/thunder/main", token, "id", "1").get("data");
        // The second loop opens with 1 ticket, and it is the last one, so a further reset is
        // refused.
        assertEquals(2, next.get("loop").asInt());
        assertEquals(1, next.get("tickets").asInt());
        assertEquals("last loop error", msg(call("/thunder/reset", token, "id", "1")));
        assertEquals("id error", msg(call("/thunder/main", token, "id", "9")));
    }

    @Test
    void poolBTargetIsChosenOncePerLoop() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode b = call("/thunder/poolBMain", token, "id", "1").get("data");
        // -1 means no pool B target has been chosen yet.
        assertEquals(-1, b.get("currentSid").asInt());
        assertEquals(2, b.get("pool").size());
        // sid 2 is rejected because it needs a later loop; sid 9 is rejected because it is not in
        // the pool.
        assertEquals("loop not enough error", msg(call("/thunder/chooseB", token, "id", "1", "sid", "2")));
        assertEquals("sid error", msg(call("/thunder/chooseB", token, "id", "1", "sid", "9")));
        assertTrue(call("/thunder/chooseB", token, "id", "1", "sid", "1").get("success").asBoolean());
        assertEquals(1, call("/thunder/poolBMain", token, "id", "1").get("data").get("currentSid").asInt());
        // The chosen target shows up in the main view as picture skin_601.
        assertEquals("skin_601", call("/thunder/main", token, "id", "1").get("data").get("choose").get("data").get("pic").asText());
    }

    @Test
    void keysAreBoughtWithGold() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("errorCurrency", msg(call("/thunder/buyKeys", token, "id", "1", "amount", "1")));
        // 150 gold buys 2 keys, for a deduction of 120, which is 60 each. The 30 gold left cannot
        // pay for a third key, hence the second errorCurrency.
        accounts.updateGold(m, 150);
        assertEquals("amount error", msg(call("/thunder/buyKeys", token, "id", "1", "amount", "0")));
        assertTrue(call("/thunder/buyKeys", token, "id", "1", "amount", "2").get("success").asBoolean());
        assertEquals("errorCurrency", msg(call("/thunder/buyKeys", token, "id", "1", "amount", "1")));
        assertEquals(2, main(m).getInteger("keys"));
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"120\"", "\"itemId\":301", "THUNDER");
    }

    @Test
    void fusesMaterialsIntoTheFinishedWeapon() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode recipe = call("/fusion/main", token, "id", "1").get("data").get("fusions").get(0);
        assertEquals(50, recipe.get("requireAmount2").asInt());
        assertEquals("no enough item error", msg(call("/fusion/fusion", token, "id", "1", "sid", "1")));
        fusions.incByDrawOrFusion(m, 1, 1, 101, 0);
        // Grants 60 of material 2, so one fusion costing 50 leaves 10, as checked below.
        fusions.incByDrawOrFusion(m, 1, 3, 43, 60);
        JsonNode reward = call("/fusion/fusion", token, "id", "1", "sid", "1").get("data").get("reward");
        // The finished weapon's archiveId 12290 also appears as ptid in the fusion message.
        assertEquals(12290, reward.get("data").get("archiveId").asInt());
        awaitSent("fusion", "\"memberId\":" + m, "\"ptid\":12290", "\"m2Amount\":50");
        FusionDTO dto = mongo.findById(m + "@1", FusionDTO.class);
        assertEquals(0, dto.getM1Amount().get(1));
        assertEquals(10, dto.getM2Amount().get(1));
        assertEquals("sid error", msg(call("/fusion/fusion", token, "id", "1", "sid", "9")));
        assertEquals("id error", msg(call("/fusion/main", token, "id", "9")));
    }

    @Test
    void receivedPropsBecomeKeysAndTickets() throws Exception {
        long m = newMember();
        // Sends five items. ThunderKey 5 becomes keys, rud 3 becomes rank-up draw tickets and
        // forge 2 becomes forge tickets. The weapon-type ThunderKey is expected to add nothing,
        // since keys stay at 5. ThunderKey for activity 77 creates no thunderMainDTO document.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":["
                + "{\"type\":\"prop\",\"data\":{\"amount\":5,\"script\":\"ThunderKey\",\"scriptParameter\":1}},"
                + "{\"type\":\"prop\",\"data\":{\"amount\":3,\"script\":\"rud\",\"scriptParameter\":1}},"
                + "{\"type\":\"prop\",\"data\":{\"amount\":2,\"script\":\"forge\",\"scriptParameter\":1}},"
                + "{\"type\":\"weapon\",\"data\":{\"amount\":1,\"script\":\"ThunderKey\",\"scriptParameter\":1}},"
                + "{\"type\":\"prop\",\"data\":{\"amount\":4,\"script\":\"ThunderKey\",\"scriptParameter\":77}}]}"));
        // Processing is asynchronous, so the test waits for the forge tickets before it checks the
        // other documents.
        await(() -> { Document f = mongo.findById(m + "@1", Document.class, "forgeDTO"); return f != null && f.getInteger("tickets") == 2; });
        assertEquals(5, main(m).getInteger("keys"));
        assertEquals(3, mongo.findById("1@" + m, Document.class, "rankUpDrawDto").getInteger("tickets"));
        assertEquals(2, mongo.findById(m + "@1", Document.class, "forgeDTO").getInteger("tickets"));
        assertEquals(null, mongo.findById(m + "@77", Document.class, "thunderMainDTO"));
    }
}
