/*
 * Checks that a request flagged with op=true is audited as a memberOps message. The message
 * carries opt as the business type, the id parameter as bizId, and the full JSON answer as
 * respJson.
 */
package com.mimetia.h5g.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import org.junit.jupiter.api.Test;

class AuthJobsTest extends GameletTestBase {

    @Test
    void flaggedOperationsAreAuditedWithTheirAnswer() throws Exception {
        long m = newMember();
        String t = token(m);
        // Records an action so that the later query has a stored parameter "p" to return.
        call("/act/record", t, "type", "t", "parameter", "p");
        JsonNode answer = call("/act/query", t, "type", "t", "parameter", "p", "op", "true", "opt", "bizQuery", "id", "79", "memberId", "1");
        assertEquals("p", answer.get("data").get("actionParameter").asText());
        JsonNode op = awaitSent("memberOps", "\"memberId\":" + m, "\"bizType\":\"bizQuery\"");
        assertEquals(79, op.get("bizId").asInt());
        // The audited respJson, parsed again, equals the answer the caller got.
        assertEquals(answer, MAPPER.readTree(op.get("respJson").asText()));
        call("/adt/mytickets", t, "op", "true", "opt", "bizTickets", "id", "x");
        // A non-numeric id "x" is audited with bizId 0.
        assertEquals(0, awaitSent("memberOps", "\"memberId\":" + m, "\"bizType\":\"bizTickets\"").get("bizId").asInt());
    }
}
