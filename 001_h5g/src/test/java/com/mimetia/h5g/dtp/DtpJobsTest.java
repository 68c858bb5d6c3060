/*
 * Checks the put-to-desktop reward for a new member: the status starts not done, the first claim
 * returns a weapon with wid 125 and publishes a DTP_TAKE_REWARD message keyed by the member's
 * global id, and afterwards the status is done and a second claim is refused.
 */
package com.mimetia.h5g.dtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.GameletTestBase;
import org.junit.jupiter.api.Test;

class DtpJobsTest extends GameletTestBase {

    @Test
    void claimsThePutToDesktopRewardOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        assertFalse(call("/dtp/mydtp", token).get("data").get("done").asBoolean());
        assertEquals(125, call("/dtp/dtpdone", token).get("data").get("rewards").get(0).get("data").get("wid").asInt());
        awaitSent("dtpRewards", "" + globalId(m), "DTP_TAKE_REWARD");
        assertTrue(call("/dtp/mydtp", token).get("data").get("done").asBoolean());
        assertEquals("can not take reward", call("/dtp/dtpdone", token).get("msg").asText());
    }
}
