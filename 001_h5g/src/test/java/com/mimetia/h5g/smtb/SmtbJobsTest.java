/*
 * Drives the /smtb box endpoints: a new member starts with two takes; entering safe mode sets a
 * flag that the next take clears; and after both takes are spent, time moved forward through
 * TimesService brings takes back with the partial wait kept.
 */
package com.mimetia.h5g.smtb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.times.service.TimesService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SmtbJobsTest extends GameletTestBase {

    @Autowired
    private TimesService times;

    @Test
    void opensTwoBoxesAndTogglesSafeMode() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode status = call("/smtb/status", token).get("data");
        assertEquals(2, status.get("takeCount").asInt());
        assertFalse(status.get("safeMode").asBoolean());
        // Safe mode is shown as on until the next take, whose reply already shows it off.
        call("/smtb/enterSafeMode", token);
        assertTrue(call("/smtb/status", token).get("data").get("safeMode").asBoolean());
        JsonNode first = call("/smtb/takeReward", token).get("data");
        assertEquals(1, first.get("takeCount").asInt());
        assertFalse(first.get("safeMode").asBoolean());
        assertTrue(first.get("rewards").get("items").asText().contains("10017"));
        // The smtbReward message carries the reward's orderId, the SMTB_REWARD tag and the
        // member's global id.
        awaitSent("smtbReward", first.get("rewards").get("orderId").asText(), "SMTB_REWARD", "" + globalId(m));
        assertEquals(0, call("/smtb/takeReward", token).get("data").get("takeCount").asInt());
        // With takeCount 0, a third take is refused.
        assertEquals("can not take reward", call("/smtb/takeReward", token).get("msg").asText());
        assertFalse(call("/smtb/status", token).get("data").get("safeMode").asBoolean());
    }

    @Test
    void regenerationKeepsPartialProgress() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/smtb/takeReward", token);
        call("/smtb/takeReward", token);
        // Ninety minutes after both takes are spent, one take is back and about 30 minutes remain
        // on the next (90 = 60 + 30), so one take comes back per hour. The lower bound of 29
        // minutes allows for time passing during the test.
        times.setClock(90 * 60_000L);
        try {
            JsonNode status = call("/smtb/status", token).get("data");
            assertEquals(1, status.get("takeCount").asInt());
            long left = status.get("takeTime").asLong();
            assertTrue(left > 29 * 60_000L && left <= 30 * 60_000L, "" + left);
        } finally {
            times.setClock(-90 * 60_000L);
        }
    }
}
