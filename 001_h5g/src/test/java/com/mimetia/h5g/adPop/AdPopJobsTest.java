/*
 * Runs the ad pop-up endpoints for fresh members. It covers which pop-ups a member is shown,
 * dismissing one for the day, unknown ids, two members listing at once, and the new-player gift
 * that can be claimed only once. Each test makes its own member and token, so no stored state is
 * shared between tests. The dismissal record is stored in "adPopUpDto" under the member id and the
 * pop-up id joined with "@".
 */
package com.mimetia.h5g.adPop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.GameletTestBase;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class AdPopJobsTest extends GameletTestBase {

    /**
     * Joins the ids of the pop-ups listed by /adpop/allup, in order, into one string. "12" means
     * pop-ups 1 and 2, and "2" means only pop-up 2.
     */
    private String ids(String token) throws Exception {
        StringBuilder ids = new StringBuilder();
        call("/adpop/allup", token).get("data").get("adPopUpInfos").forEach(i -> ids.append(i.get("id").asInt()));
        return ids.toString();
    }

    @Test
    void popsByLevelUntilDismissedForTheDay() throws Exception {
        long m = newMember();
        String t = token(m);
        assertEquals("12", ids(t));
        // Dismissing pop-up 1 through notAd takes it off the list, so the next listing is "2" and
        // /adpop/up for id 1 no longer pops.
        assertTrue(call("/adpop/notAd", t, "id", "1").get("success").asBoolean());
        assertEquals("2", ids(t));
        assertFalse(call("/adpop/up", t, "id", "1").get("data").get("isPopUp").asBoolean());
        assertEquals("This Activity is not exist", call("/adpop/notAd", t, "id", "999").get("msg").asText());
        assertEquals("This Activity is not exist", call("/adpop/up", t, "id", "999").get("msg").asText());
        // Sets lastTime of the member's record for pop-up 1 to an old day value, so the dismissal
        // looks as if it came from an earlier day and pop-up 1 must show again.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m + "@1")), Update.update("lastTime", 20200101), "adPopUpDto");
        assertTrue(call("/adpop/up", t, "id", "1").get("data").get("isPopUp").asBoolean());
    }

    @Test
    void eachPlayerSeesTheirOwnPopUpWhenAskingAtOnce() throws Exception {
        String dismissed = token(newMember());
        String fresh = token(newMember());
        // Only the first member views and dismisses pop-up 1; the second member stays untouched.
        call("/adpop/up", dismissed, "id", "1");
        call("/adpop/notAd", dismissed, "id", "1");
        List<Callable<Boolean>> asks = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Odd indexes ask as the fresh member and expect two true popUp values; even indexes
            // ask as the dismissing member and expect one. The 20 asks run on 8 threads, so
            // answers for the two members interleave and any crossed state shows up as a wrong
            // list.
            boolean isFresh = i % 2 == 1;
            asks.add(() -> (isFresh ? "[true, true]" : "[true]").equals(call("/adpop/allup", isFresh ? fresh : dismissed).get("data").findValues("popUp").toString()));
        }
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // invokeAll waits for every ask, and get rethrows any exception an ask threw.
        for (Future<Boolean> answer : pool.invokeAll(asks)) {
            assertTrue(answer.get());
        }
        pool.shutdown();
    }

    @Test
    void newPlayerGiftIsClaimedOnce() throws Exception {
        long m = newMember();
        String t = token(m);
        // Before /beginnerTasks/newU the member is not a new player, so the claim is refused.
        assertEquals("no NewPlayer", call("/adpop/recordPlayer", t).get("msg").asText());
        call("/beginnerTasks/newU", t);
        assertTrue(call("/adpop/recordPlayer", t).get("success").asBoolean());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "\"typeId\":2033");
        awaitSent("logActivity", "\"memberId\":" + m, "\"activity\":1104");
        // A second claim fails, which shows the gift is recorded after the first claim.
        assertEquals("recordGift fail", call("/adpop/recordPlayer", t).get("msg").asText());
    }
}
