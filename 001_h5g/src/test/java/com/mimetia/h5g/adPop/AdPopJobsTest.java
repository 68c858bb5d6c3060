package com.mimetia.h5g.adPop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.h5g.GameletTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class AdPopJobsTest extends GameletTestBase {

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
        assertTrue(call("/adpop/notAd", t, "id", "1").get("success").asBoolean());
        assertEquals("2", ids(t));
        assertFalse(call("/adpop/up", t, "id", "1").get("data").get("isPopUp").asBoolean());
        assertEquals("This Activity is not exist", call("/adpop/notAd", t, "id", "999").get("msg").asText());
        assertEquals("This Activity is not exist", call("/adpop/up", t, "id", "999").get("msg").asText());
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m + "@1")), Update.update("lastTime", 20200101), "adPopUpDto");
        assertTrue(call("/adpop/up", t, "id", "1").get("data").get("isPopUp").asBoolean());
    }

    @Test
    void newPlayerGiftIsClaimedOnce() throws Exception {
        long m = newMember();
        String t = token(m);
        assertEquals("no NewPlayer", call("/adpop/recordPlayer", t).get("msg").asText());
        call("/beginnerTasks/newU", t);
        assertTrue(call("/adpop/recordPlayer", t).get("success").asBoolean());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "\"typeId\":2033");
        awaitSent("logActivity", "\"memberId\":" + m, "\"activity\":1104");
        assertEquals("recordGift fail", call("/adpop/recordPlayer", t).get("msg").asText());
    }
}
