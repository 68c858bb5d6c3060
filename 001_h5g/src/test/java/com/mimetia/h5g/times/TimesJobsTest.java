/*
 * Checks that clock messages and setClock move the game time reported by TimesService, and that a
 * module's daily limit follows that moved time. Each test undoes its own shift in a finally block,
 * so later tests run on the clock they found.
 */
package com.mimetia.h5g.times;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.smo.times.ClockSMO;
import com.mimetia.h5g.times.msg.TimesMsgProcesser;
import com.mimetia.h5g.times.service.TimesService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TimesJobsTest extends GameletTestBase {

    private static final long HOUR = 3_600_000L;

    @Autowired
    private TimesMsgProcesser processor;
    @Autowired
    private TimesService times;

    /**
     * The offset of game time from system time; it is compared against the value read before,
     * since it need not start at zero.
     */
    private long shift() {
        return times.getTime() - System.currentTimeMillis();
    }

    @Test
    void clockMessagesShiftTheGameClockBothWays() throws Exception {
        long before = shift();
        try {
            processor.receive(smo(ClockSMO.class, "{\"msShift\":3600000}"));
            // The 1000 ms tolerance covers the time that passes between the two clock reads.
            await(() -> Math.abs(shift() - before - HOUR) < 1000);
        } finally {
            processor.receive(smo(ClockSMO.class, "{\"msShift\":-3600000}"));
            await(() -> Math.abs(shift() - before) < 1000);
        }
    }

    @Test
    void modulesReadTheShiftedTime() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/stb/takeReward", token);
        call("/stb/takeReward", token);
        assertEquals(0, call("/stb/status", token).get("data").get("takeCount").asInt());
        times.setClock(2 * HOUR);
        try {
            // Two hours later by the game clock, the take count is back to 2 and a take succeeds
            // again.
            assertEquals(2, call("/stb/status", token).get("data").get("takeCount").asInt());
            assertTrue(call("/stb/takeReward", token).get("success").asBoolean());
        } finally {
            // Passing the negative of the earlier amount undoes the shift.
            times.setClock(-2 * HOUR);
        }
    }
}
