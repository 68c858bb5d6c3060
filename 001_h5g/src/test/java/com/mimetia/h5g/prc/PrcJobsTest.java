/*
 * Tests the pop-up counters. /prc/count lists the two configured rules with their per-member
 * counts. incCount raises a rule's count up to its popLimit, and an unknown id answers not_found.
 * A login on a new day resets every count to 0, and a GM call reloads the rules.
 */
package com.mimetia.h5g.prc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.prc.msg.PRCMsgProcesser;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.util.Map;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class PrcJobsTest extends GameletTestBase {

    @Autowired
    private PRCMsgProcesser processor;

    /**
     * Each call raises the named rule's popCount by one, unless it is already at its limit.
     */
    private JsonNode inc(String token, String id) throws Exception {
        return call("/prc/incCount", token, "id", id);
    }

    @Test
    void popUpsAreCountedUpToTheirDailyLimit() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode count = call("/prc/count", token).get("data").get("count");
        assertEquals(2, count.size());
        assertEquals(1, count.get(0).get("priority").asInt());
        assertEquals(0, count.get(1).get("popCount").asInt());
        assertEquals(1, inc(token, "2").get("data").get("popCount").asInt());
        assertEquals(2, inc(token, "2").get("data").get("popCount").asInt());
        // The third increment of rule 2 leaves popCount at 2, because popLimit is 2.
        JsonNode capped = inc(token, "2").get("data");
        assertEquals(2, capped.get("popCount").asInt());
        assertEquals(2, capped.get("popLimit").asInt());
        assertEquals("not_found", inc(token, "9").get("msg").asText());
        assertEquals(2, call("/prc/count", token).get("data").get("count").get(1).get("popCount").asInt());
    }

    @Test
    void loginOnANewDayResetsTheCounters() throws Exception {
        long m = newMember();
        inc(token(m), "1");
        // Backdating daily makes the login message look like a new day, so all counts reset and
        // daily changes from the backdated value, which the await polls for.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("daily", 20200101), "popupRuleCountDTO");
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        await(() -> mongo.findById(m, Document.class, "popupRuleCountDTO").getInteger("daily") != 20200101);
        assertEquals(Map.of("1", 0, "2", 0), mongo.findById(m, Document.class, "popupRuleCountDTO").get("count", Document.class));
    }

    @Test
    void gmReloadsTheRules() throws Exception {
        assertEquals(true, gm("/prcgm/updatePopupRule").get("success").asBoolean());
        assertEquals(2, call("/prc/count", token(newMember())).get("data").get("count").size());
        // A wrong GM secret with no token gives call no JSON to return, so the result is null.
        assertEquals(null, call("/prcgm/updatePopupRule", null, "secret", "wrong"));
    }
}
