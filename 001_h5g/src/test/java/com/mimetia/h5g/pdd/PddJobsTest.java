/*
 * Tests the egg-draw activity. /pdd/main creates the member's pddDto. Draws spend tickets and
 * raise gold, yuanbao and dia toward their targets. takeBig grants the grand prize, and friends
 * add tickets through a share code. The set helper writes fields straight into pddDto so that the
 * tests can start just below a threshold.
 */
package com.mimetia.h5g.pdd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import java.nio.charset.StandardCharsets;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class PddJobsTest extends GameletTestBase {

    private Document dto(long m) {
        return mongo.findById(m, Document.class, "pddDto");
    }

    /**
     * Extra arguments are key/value pairs following the first pair, for example set(m, "gold",
     * 8888799, "yuanbao", 199, "dia", 200); an odd count of extras throws
     * ArrayIndexOutOfBoundsException.
     */
    private void set(long m, String key, Object value, Object... more) {
        Update update = Update.update(key, value);
        for (int i = 0; i < more.length; i += 2) {
            update.set((String) more[i], more[i + 1]);
        }
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), update, "pddDto");
    }

    private String msg(JsonNode answer) {
        String msg = answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
        // The message text arrives decoded as ISO-8859-1. Re-encoding it to bytes and decoding
        // those as UTF-8 restores the Chinese messages, so they compare equal to literals.
        return new String(msg.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    @Test
    void eggsFillTheGoldTargetFirstAndANewRoundTellsAdv() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode main = call("/pdd/main", token).get("data");
        assertEquals("88887.00", main.get("gold").asText());
        assertEquals(10, main.get("tickets").asInt());
        assertEquals(1, main.get("firstLoginAmi").asInt());
        assertEquals(0, main.get("stage").asInt());
        // The first /pdd/main also sends a memberAdVip message flagged pdd 1 and reset 1.
        awaitSent("memberAdVip", "\"memberId\":" + m, "\"pdd\":1", "\"reset\":1");
        JsonNode draw = call("/pdd/draw", token).get("data");
        assertEquals("gold", draw.get("aniParm").asText());
        call("/pdd/draw", token);
        main = call("/pdd/main", token).get("data");
        // The gold target is filled first: two draws add 0.50 in total and spend two of the ten
        // tickets, and the first-login animation flag is cleared after the first main.
        assertEquals("88887.50", main.get("gold").asText());
        assertEquals(8, main.get("tickets").asInt());
        assertEquals(0, main.get("firstLoginAmi").asInt());
        set(m, "tickets", 0);
        assertEquals("tickets error", msg(call("/pdd/draw", token)));
        assertEquals("ok", msg(call("/pdd/closeHelpAmi", token)));
    }

    @Test
    void theGrandPrizeNeedsAllThreeTargetsAndIsTakenOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/pdd/main", token);
        assertEquals("gold not enough", msg(call("/pdd/takeBig", token)));
        set(m, "gold", 8888799, "yuanbao", 199, "dia", 200);
        // With all three targets full, main reports bigReward 1. Taking it sends the 88888 reward
        // and sets bigReward to 2, so a second take is refused.
        assertEquals(1, call("/pdd/main", token).get("data").get("bigReward").asInt());
        assertEquals("ok", msg(call("/pdd/takeBig", token)));
        awaitSent("cdBoxReward", "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL), "PDD", "\"typeId\":54,\"amount\":88888");
        assertEquals("BigReward token", msg(call("/pdd/takeBig", token)));
        assertEquals(2, dto(m).getInteger("bigReward"));
    }

    @Test
    void friendsHelpThroughTheShareCode() throws Exception {
        long owner = newMember();
        long friend = newMember();
        String token = token(friend);
        call("/pdd/main", token(owner));
        String code = call("/pdd/helpMain", token(owner)).get("data").get("code").asText();
        // findCode maps a share code back to the owner's member id, and an unknown code gives the
        // help-code error.
        assertEquals(owner, call("/pdd/findCode", token, "code", code).get("data").asLong());
        assertEquals("助力码错误", msg(call("/pdd/findCode", token, "code", "NOPE00000000")));
        assertEquals("ok", msg(call("/pdd/help", token, "helpId", String.valueOf(owner))));
        // A friend can help a given owner only once, cannot help themselves, and cannot help a
        // member whose pddDto was never created by /pdd/main.
        assertEquals("已经助力过该玩家了", msg(call("/pdd/help", token, "helpId", String.valueOf(owner))));
        assertEquals("can not help yourself", msg(call("/pdd/help", token, "helpId", String.valueOf(friend))));
        assertEquals("helpId error", msg(call("/pdd/help", token, "helpId", String.valueOf(newMember()))));
        awaitSent("memberAdVip", "\"memberId\":" + owner, "\"helpId\":" + friend);
        JsonNode main = call("/pdd/main", token(owner)).get("data");
        assertEquals(11, main.get("tickets").asInt());
        assertEquals(1, main.get("helpers").asInt());
        assertEquals(1, dto(owner).getInteger("firstHelped"));
        assertEquals(1, call("/pdd/helpMain", token).get("data").get("helpCounts").asInt());
        assertEquals("no help tickets", msg(call("/pdd/takeHelpTickets", token(owner))));
        set(owner, "helpCounts", 2);
        assertEquals("ok", msg(call("/pdd/takeHelpTickets", token(owner))));
        // Each help adds one ticket (10 to 11). Setting helpCounts to 2 lets takeHelpTickets add
        // two more, bringing the total to 13.
        assertEquals(13, dto(owner).getInteger("tickets"));
    }

    @Test
    void theLastDiamondPointComesOnlyOnceTheRevengeValueIsFull() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/pdd/main", token);
        set(m, "gold", 8888799, "yuanbao", 199, "dia", 199, "realGold", 400, "tickets", 30);
        // With realGold set, the draw pays out real gold and sends a reward of 10.
        assertEquals("real", call("/pdd/draw", token).get("data").get("aniParm").asText());
        awaitSent("cdBoxReward", "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL), "PDD", "\"typeId\":43,\"amount\":10");
        // The loop is capped at 25 draws and stops once dia reaches 200. At that point bigReward
        // already reads 2, and further draws give items.
        for (int i = 0; i < 25 && dto(m).getInteger("dia") < 200; i++) {
            call("/pdd/draw", token);
        }
        assertEquals(200, dto(m).getInteger("dia"));
        assertEquals(2, dto(m).getInteger("bigReward"));
        assertEquals("item", call("/pdd/draw", token).get("data").get("aniParm").asText());
    }
}
