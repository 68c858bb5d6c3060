/*
 * Drives the /stb box endpoints: two takes with a safe mode flag cleared by taking, a race of
 * parallel takes for the last charge, and an ad order id that is sent out as an incentive.
 */
package com.mimetia.h5g.stb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;

class StbJobsTest extends GameletTestBase {

    @Test
    void opensTwoBoxesAndTogglesSafeMode() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals(2, call("/stb/status", token).get("data").get("takeCount").asInt());
        call("/stb/enterSafeMode", token);
        assertTrue(call("/stb/status", token).get("data").get("safeMode").asBoolean());
        JsonNode first = call("/stb/takeReward", token).get("data");
        assertEquals(1, first.get("takeCount").asInt());
        // Right after a take the wait for the next one is above 3,500,000 ms, close to a full
        // hour.
        assertTrue(first.get("takeTime").asLong() > 3_500_000L);
        assertTrue(first.get("rewards").get("items").asText().contains("10013"));
        awaitSent("stbReward", first.get("rewards").get("orderId").asText(), "STB_REWARD");
        call("/stb/takeReward", token);
        assertEquals("can not take reward", call("/stb/takeReward", token).get("msg").asText());
        JsonNode status = call("/stb/status", token).get("data");
        assertEquals(0, status.get("takeCount").asInt());
        assertFalse(status.get("safeMode").asBoolean());
    }

    @Test
    void concurrentTakesOfTheLastRewardGrantOne() throws Exception {
        String token = token(newMember());
        // One take is spent first, so exactly one remains for the six parallel calls.
        call("/stb/takeReward", token);
        ExecutorService pool = Executors.newFixedThreadPool(6);
        Callable<JsonNode> take = () -> call("/stb/takeReward", token);
        int granted = 0;
        // invokeAll blocks until all six calls finish; exactly one success shows the last take
        // cannot be granted twice.
        for (Future<JsonNode> answer : pool.invokeAll(Collections.nCopies(6, take))) {
            granted += answer.get().get("success").asBoolean() ? 1 : 0;
        }
        pool.shutdown();
        assertEquals(1, granted);
    }

    @Test
    void adIdIsSentAsAnIncentive() throws Exception {
        long m = newMember();
        // The order id returned by getAdId must show up in an stbIncentive message with actionType
        // "ad".
        String order = call("/stb/getAdId", token(m)).get("data").get("orderId").asText();
        awaitSent("stbIncentive", order, "\"globalId\":" + globalId(m), "\"actionType\":\"ad\"");
        // Without a token the call returns no response node.
        assertEquals(null, call("/stb/getAdId", null));
    }
}
