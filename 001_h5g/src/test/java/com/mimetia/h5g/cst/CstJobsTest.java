/*
 * Drives the casting feature through its HTTP endpoints, its message processor and direct reads of
 * the Mongo collections behind it. A member views a casting, gets chips through /cstgm/addchip or
 * through prop items, and spends chips on plays that each take one entry from the casting's
 * rewards pool. When chips fall short, a play returns an exchange offer instead, and
 * /cst/exchandplay pays that shortfall in gold. The two helpers read stored documents so the tests
 * can check chip balances and how many pool entries remain.
 */
package com.mimetia.h5g.cst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.cst.msg.CSTMsgProcesser;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CstJobsTest extends GameletTestBase {

    @Autowired
    private CSTMsgProcesser processor;
    @Autowired
    private AccountService accounts;

    /**
     * Reads the chip amount from a document's entity, returning -1 when no document exists, so a
     * missing record can be told apart from a zero balance.
     */
    private int chips(Object id, String collection) {
        Document doc = mongo.findById(id, Document.class, collection);
        return doc == null ? -1 : doc.get("entity", Document.class).getInteger("amount");
    }

    /**
     * Counts the entries left in the rewards pool of casting id for member m, stored under the key
     * member@id; there is no null check, so the record must already exist.
     */
    private int pool(long m, int id) {
        return mongo.findById(m + "@" + id, Document.class, "memberCastingDTO").get("entity", Document.class).getList("rewardsPool", Integer.class).size();
    }

    @Test
    void viewShowsPoolChipsAndGold() throws Exception {
        long m = newMember();
        accounts.updateGold(m, 25);
        JsonNode data = call("/cst/mycasting", token(m), "id", "5").get("data");
        assertEquals(3, data.get("rewardsPool").size());
        assertEquals(10, data.get("nextChip").asInt());
        assertEquals(25, data.get("gold").asInt());
        assertTrue(data.get("isNew").asBoolean());
        // An id with no casting returns an error message instead of data.
        assertEquals("casting not found", call("/cst/mycasting", token(m), "id", "7").get("msg").asText());
    }

    @Test
    void castsWithChipsThenBuysTheShortfallWithGold() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 25);
        call("/cst/mycasting", token, "id", "4");
        gm("/cstgm/addchip", "mid", "" + m, "id", "4", "chip", "12");
        // 12 chips pay for one play, which returns a single reward; what remains is not enough for
        // the next play.
        assertEquals(1, call("/cst/play", token, "id", "4").get("data").get("rewards").size());
        awaitSent("cstRewards", "" + globalId(m));
        // With chips short, the play answers with an exchange offer instead of rewards: 18 chips
        // to buy, with an exp value of 90.
        JsonNode exchange = call("/cst/play", token, "id", "4").get("data").get("exchange");
        assertEquals(18, exchange.get("chip").asInt());
        assertEquals(90, exchange.get("exp").asInt());
        // The exchange buys the shortfall and plays in one call; the published message shows a
        // deduction of 18, and the chip balance afterwards is 0.
        assertEquals(1, call("/cst/exchandplay", token, "id", "4").get("data").get("rewards").size());
        awaitSent("cstExchange", "" + globalId(m), "\"deduct\":\"18\"");
        assertEquals(0, chips(m, "memberCastingChipDTO"));
        // 25 gold minus the 18 deducted leaves 7, too little for another exchange, so it is
        // refused.
        assertEquals("insufficient gold", call("/cst/exchandplay", token, "id", "4").get("msg").asText());
        // Two plays have taken two of the pool's three entries, leaving one.
        assertEquals(1, pool(m, 4));
    }

    @Test
    void gainedChipPropsAddChips() throws Exception {
        long m = newMember();
        // One batch mixes chip props with items that add no chips: pid 66 adds 5 to the
        // member-keyed chip record, pid 318 adds 3 to a second record keyed member@318, and the
        // pid 43 prop and the weapon change neither.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":66,\"amount\":5}},"
                + "{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":9}},{\"type\":\"weapon\",\"data\":{\"wid\":101}},"
                + "{\"type\":\"prop\",\"data\":{\"pid\":318,\"amount\":3}}]}"));
        // The test polls for the member@318 record to reach 3 before reading the other record,
        // because the processor's effect is awaited rather than immediate.
        await(() -> chips(m + "@318", "memberCastingChip2DTO") == 3);
        assertEquals(5, chips(m, "memberCastingChipDTO"));
    }

    @Test
    void gmResetsThePoolAndAddsChips() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 0);
        call("/cst/mycasting", token, "id", "5");
        gm("/cstgm/addchip", "mid", "" + m, "id", "5", "chip", "15");
        gm("/cstgm/addchip", "mid", "" + m, "id", "5", "chip", "15");
        // Two grants of 15 chips fund these two plays, which take two of the three entries in
        // casting 5's pool.
        call("/cst/play", token, "id", "5");
        call("/cst/play", token, "id", "5");
        assertEquals(1, pool(m, 5));
        // The member@318 chip record reads 0 rather than -1, so it exists after these plays even
        // though no 318 prop was received.
        assertEquals(0, chips(m + "@318", "memberCastingChip2DTO"));
        assertTrue(gm("/cstgm/reset", "mid", "" + m, "id", "5").get("success").asBoolean());
        assertEquals(3, pool(m, 5));
        // A reset that has no token and a wrong secret makes call return null instead of a JSON
        // body.
        assertEquals(null, call("/cstgm/reset", null, "mid", "" + m, "id", "5", "secret", "wrong"));
    }

    @Test
    void anEmptyPoolOffersNothingToBuy() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 0);
        call("/cst/mycasting", token, "id", "4");
        gm("/cstgm/addchip", "mid", "" + m, "id", "4", "chip", "60");
        for (int i = 0; i < 3; i++) {
            assertEquals(1, call("/cst/play", token, "id", "4").get("data").get("rewards").size());
        }
        assertTrue(call("/cst/mycasting", token, "id", "4").get("data").get("finished").asBoolean());
        // With 60 chips, three plays draw all three entries, after which the casting reports
        // finished and a further play offers an exchange of 0 chips.
        assertEquals(0, call("/cst/play", token, "id", "4").get("data").get("exchange").get("chip").asInt());
    }
}
