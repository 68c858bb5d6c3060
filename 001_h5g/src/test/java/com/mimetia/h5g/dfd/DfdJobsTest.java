/*
 * Tests the double-floor draw activity through its endpoints, its message processor, its service
 * and the member's stored record under key 1@member. Tickets come either from gold purchases at 60
 * each or from scripted prop items that the processor turns into tickets. Draws spend tickets
 * until the activity reports end, after which the pool can be reset and luck points turned into
 * tickets. The record helper reads tickets, luck points, the end flag and the saved second-pool
 * entries straight from the stored document.
 */
package com.mimetia.h5g.dfd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.dfd.aggr.DoubleFloorPoolItemInfo;
import com.mimetia.h5g.dfd.msg.DFDProcessor;
import com.mimetia.h5g.dfd.service.DoubleFloorDrawService;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import java.util.ArrayList;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DfdJobsTest extends GameletTestBase {

    @Autowired
    private DFDProcessor processor;
    @Autowired
    private DoubleFloorDrawService service;
    @Autowired
    private AccountService accounts;

    /**
     * Reads the raw record for activity 1, which is null until the member has one, so awaits can
     * poll on it.
     */
    private Document record(long m) {
        return mongo.findById("1@" + m, Document.class, "doubleFloorDTO");
    }

    @Test
    void listsOpenDrawsAndOffersADailyAd() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals(1, call("/dfd/process", token).get("data").get("processes").get(0).get("id").asInt());
        JsonNode main = call("/dfd/main", token, "id", "1").get("data").get("main");
        assertEquals(60, main.get("price").asInt());
        assertEquals(3, main.get("pool1").size());
        // The main view offers an ad id, and the test waits for an ad incentive message that
        // carries that id and the DFD tag.
        awaitSent("ticketADIncentive", main.get("adId").asText(), "DFD");
        assertEquals("no dfd activity", call("/dfd/main", token, "id", "9").get("msg").asText());
    }

    @Test
    void buysTicketsWithGold() throws Exception {
        long m = newMember();
        String token = token(m);
        // A new member has no gold, so the purchase fails with errorCurrency.
        assertEquals("errorCurrency", call("/dfd/buy", token, "id", "1", "amount", "2").get("msg").asText());
        accounts.updateGold(m, 150);
        assertTrue(call("/dfd/buy", token, "id", "1", "amount", "2").get("success").asBoolean());
        // Two tickets at the listed price of 60 cost 120, which appears as the deduction in a
        // bargainTrade message.
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"120\"");
        assertEquals(2, record(m).getInteger("tickets"));
        // 150 minus 120 leaves 30, below the 60 needed for one more ticket.
        assertEquals("errorCurrency", call("/dfd/buy", token, "id", "1", "amount", "1").get("msg").asText());
        // A zero amount is refused with its own message rather than the currency error.
        assertEquals("amount error", call("/dfd/buy", token, "id", "1", "amount", "0").get("msg").asText());
    }

    @Test
    void drawsBothFloorsToTheEndThenResets() throws Exception {
        long m = newMember();
        String token = token(m);
        // A reset before the pool has reached its end is refused.
        assertEquals("pool not end", call("/dfd/resetPool", token, "id", "1").get("msg").asText());
        // Only the second item, scripted dfd with parameter 1, adds tickets: the record reaches
        // exactly 20, its amount, so the plain pid 43 prop adds none.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":7}},"
                + "{\"type\":\"prop\",\"data\":{\"amount\":20,\"script\":\"dfd\",\"scriptParameter\":1}}]}"));
        await(() -> record(m) != null && record(m).getInteger("tickets") == 20);
        assertEquals("times error", call("/dfd/draw", token, "id", "1", "times", "0").get("msg").asText());
        JsonNode draw = call("/dfd/draw", token, "id", "1", "times", "1");
        // Draws one ticket at a time until a call fails; the cap of 10 further calls keeps the
        // loop bounded, and the last failure must carry the message end.
        for (int i = 0; i < 10 && draw.get("success").asBoolean(); i++) {
            draw = call("/dfd/draw", token, "id", "1", "times", "1");
        }
        assertEquals("end", draw.get("msg").asText());
        awaitSent("luckDrawReward", "" + globalId(m), "DOUBLE_FLOOR_DRAW_1");
        assertEquals(200, record(m).getInteger("luckPoint"));
        // While the pool is ended, the luck call fails with the same end message.
        assertEquals("end", call("/dfd/luck", token, "id", "1").get("msg").asText());
        assertTrue(call("/dfd/resetPool", token, "id", "1").get("success").asBoolean());
        assertFalse(record(m).getBoolean("end"));
        assertTrue(record(m).getList("pool2Save", Integer.class).isEmpty());
        // After the reset, the luck call turns the 200 luck points into 2 more tickets and leaves
        // 0 points.
        assertEquals(2, call("/dfd/luck", token, "id", "1").get("data").get("incTickets").asInt());
        assertEquals(0, record(m).getInteger("luckPoint"));
    }

    @Test
    void drawsFreeOnceADay() throws Exception {
        long m = newMember();
        String token = token(m);
        // The free ad draw returns one reward under floor 1; a repeat is refused.
        assertEquals(1, call("/dfd/drawAd", token, "id", "1").get("data").get("rewards").get("1").size());
        assertEquals("repeat AdDraw error", call("/dfd/drawAd", token, "id", "1").get("msg").asText());
        // Once the free draw is used, the main view no longer offers an ad id.
        assertTrue(call("/dfd/main", token, "id", "1").get("data").get("main").get("adId").isNull());
        // The free draw needed no tickets and a new member holds none, so a paid draw fails.
        assertEquals("tickets not enough", call("/dfd/draw", token, "id", "1", "times", "1").get("msg").asText());
    }

    @Test
    void zeroWeightItemsAreNeverDrawn() {
        // Three items with sids 1 to 3, where only sid 2 has a weight (5) and the other two weigh
        // 0.
        List<DoubleFloorPoolItemInfo> pool = new ArrayList<>();
        for (int sid = 1; sid <= 3; sid++) {
            DoubleFloorPoolItemInfo item = new DoubleFloorPoolItemInfo();
            item.setSid(sid);
            item.setWeight(sid == 2 ? 5 : 0);
            pool.add(item);
        }
        // Twenty draws give a zero-weight item repeated chances to appear; every draw must still
        // return sid 2.
        for (int i = 0; i < 20; i++) {
            assertEquals(2, service.randomPoolDraw(pool));
        }
    }
}
