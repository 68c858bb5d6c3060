/*
 * Tests forge activity 1 for a member: its main view, buying tickets with gold, forging with
 * tickets and taking milestone rewards. Tickets come from the buy endpoint or straight from the
 * service's incTickets, and forging a number of times makes the matching milestone takeable. The
 * record helper reads the stored document under key member@1 to check the ticket count.
 */
package com.mimetia.h5g.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ForgeJobsTest extends GameletTestBase {

    @Autowired
    private ForgeService service;
    @Autowired
    private AccountService accounts;

    private Document record(long m) {
        return mongo.findById(m + "@1", Document.class, "forgeDTO");
    }

    @Test
    void mainShowsTicketsAndMilestones() throws Exception {
        long m = newMember();
        JsonNode main = call("/forge/main", token(m), "id", "1").get("data");
        assertEquals(10, main.get("maxCounts").asInt());
        // Milestone status is keyed by milestone number; it reads 0 here, and 2 once that
        // milestone's reward has been taken.
        assertEquals(0, main.get("status").get("2").asInt());
        assertEquals(130, main.get("items").get("2").get("data").get("wid").asInt());
        assertEquals("info null", call("/forge/main", token(m), "id", "2").get("msg").asText());
    }

    @Test
    void buysTicketsWithGold() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("errorCurrency", call("/forge/buy", token, "id", "1", "amount", "2").get("msg").asText());
        accounts.updateGold(m, 150);
        assertTrue(call("/forge/buy", token, "id", "1", "amount", "2").get("success").asBoolean());
        // Two tickets cost 120 gold, 60 each, and the trade message also carries the forgeDraw
        // tag.
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"120\"", "forgeDraw");
        assertEquals(2, record(m).getInteger("tickets"));
        assertEquals("amount over error", call("/forge/buy", token, "id", "1", "amount", "11").get("msg").asText());
        assertEquals("amount error", call("/forge/buy", token, "id", "1", "amount", "0").get("msg").asText());
    }

    @Test
    void forgesAndTakesMilestonesOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        // Grants 3 tickets directly through the service, with no gold spent.
        service.incTickets(m, 1, 3);
        // Four forges need more than the 3 tickets held.
        assertEquals("tickets error", call("/forge/forge", token, "id", "1", "times", "4").get("msg").asText());
        // Two forges leave 1 ticket and make milestone 2 takeable.
        assertTrue(call("/forge/forge", token, "id", "1", "times", "2").get("success").asBoolean());
        // Nine more forges are refused with over error rather than tickets error, though only 1
        // ticket is left.
        assertEquals("over error", call("/forge/forge", token, "id", "1", "times", "9").get("msg").asText());
        // Milestone 3 is not reached after two forges.
        assertEquals("status error", call("/forge/takeReward", token, "id", "1", "process", "3").get("msg").asText());
        assertTrue(call("/forge/takeReward", token, "id", "1", "process", "2").get("success").asBoolean());
        // The reward goes out as a cdBoxReward message with source FORGE and typeId 130, the
        // weapon the main view lists for milestone 2.
        awaitSent("cdBoxReward", "FORGE", "\"typeId\":130");
        assertEquals("status error", call("/forge/takeReward", token, "id", "1", "process", "2").get("msg").asText());
        assertEquals(1, record(m).getInteger("tickets"));
        // 3 tickets minus 2 forges leave 1, and milestone 2 now shows status 2 after being taken.
        assertEquals(2, call("/forge/main", token, "id", "1").get("data").get("status").get("2").asInt());
    }

    @Test
    void refusesAMilestoneThatIsNotConfigured() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/forge/main", token, "id", "1");
        // Process 0 has no milestone and gets the same status error as a milestone not yet
        // reached.
        assertEquals("status error", call("/forge/takeReward", token, "id", "1", "process", "0").get("msg").asText());
    }
}
