/*
 * Exercises per-member play-time tracking through GameDurationProcessor and the /gd/gameDuration
 * endpoint, and reads the gameDurationDTO collection directly to check what was stored. minutesAgo
 * moves a record's checkTime back so elapsed time can be asserted without waiting. Ids are built
 * either as (6L << 40) | m or by globalId(), and only the first form is expected to get a duration
 * record.
 */
package com.mimetia.h5g.gd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.gd.msg.GameDurationProcessor;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.ws.MemberHeartbeatSMO;
import com.mimetia.h5g.smo.ws.MemberStatusSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class GdJobsTest extends GameletTestBase {

    @Autowired
    private GameDurationProcessor processor;

    /**
     * Loads the raw stored record keyed by member id; null means the member is not being tracked.
     */
    private Document duration(long m) {
        return mongo.findById(m, Document.class, "gameDurationDTO");
    }

    /**
     * Moves checkTime back by whole minutes from now, so 2 gives 120000 ms, which the assertions
     * expect to show as a duration of at least 120.
     */
    private void minutesAgo(long m, int minutes) {
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("checkTime", System.currentTimeMillis() - minutes * 60_000L), "gameDurationDTO");
    }

    @Test
    void readsTodaysPlayTime() throws Exception {
        long m = newMember();
        // Puts the value 6 at bit 40 and above, over the member id; for member 5 this gives
        // 6597069766661.
        long tt = (6L << 40) | m;
        send("registerAndLogin", "{\"memberId\":" + m + ",\"globalId\":" + tt + ",\"byLoginAction\":true}");
        // Waits for both the duration record and the season record, so the rewind below has a
        // document to change.
        await(() -> duration(m) != null && mongo.findById(m + "@3", Document.class, "memberSeasonDTO") != null);
        minutesAgo(m, 2);
        assertTrue(call("/gd/gameDuration", token(m)).get("data").get("duration").asLong() >= 120);
    }

    @Test
    void countsOnlineTimeOfTtPlayersOnly() throws Exception {
        long m = newMember();
        long tt = (6L << 40) | m;
        processor.receive(smo(MemberStatusSMO.class, "{\"globalId\":" + tt + ",\"status\":1}"));
        await(() -> duration(m) != null);
        minutesAgo(m, 3);
        processor.receive(smo(MemberHeartbeatSMO.class, "{\"globalId\":" + tt + "}"));
        // After the heartbeat, the three rewound minutes are expected to push the stored duration
        // to at least 180.
        await(() -> duration(m).getLong("duration") >= 180);
        processor.receive(smo(MemberStatusSMO.class, "{\"globalId\":" + tt + ",\"status\":0}"));
        // Going offline is expected to reset checkTime to 0 while keeping the record.
        await(() -> duration(m).getLong("checkTime") == 0);
        long browser = newMember();
        processor.receive(smo(MemberStatusSMO.class, "{\"globalId\":" + globalId(browser) + ",\"status\":1}"));
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + browser + ",\"globalId\":" + globalId(browser) + ",\"byLoginAction\":true}"));
        // An absence cannot be awaited, so a fixed pause lets both messages be handled before
        // checking that no record exists and the endpoint reports 0.
        Thread.sleep(200);
        assertNull(duration(browser));
        assertEquals(0, call("/gd/gameDuration", token(browser)).get("data").get("duration").asInt());
    }
}
