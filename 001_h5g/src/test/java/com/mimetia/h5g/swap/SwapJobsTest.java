/*
 * Exercises swap activity 8001: trading collected item 43 for rewards through member and GM
 * endpoints, the GM loop limit, and item change messages that set the material amount. Coins
 * arrive as equipment snapshots. State is read from swapDTO under member@8001, where
 * entity.swapdataMap holds one entry per swap id.
 */
package com.mimetia.h5g.swap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.sea.msg.SeriesProcessor;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.swap.msg.SwapProcessor;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SwapJobsTest extends GameletTestBase {

    @Autowired
    private SwapProcessor processor;
    @Autowired
    private SeriesProcessor series;

    private void coins(long m, int count) throws Exception {
        series.synEquipNumber(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[{\"id\":43,\"type\":\"prop\",\"count\":" + count + "}]}"));
        await(() -> mongo.findById(m, Document.class, "seriesAllEquipDTO") != null);
    }

    /**
     * Returns -1 when the member has no swap record; otherwise the itemAmount of that swap entry.
     */
    private int amount(long m, int swid) {
        Document doc = mongo.findById(m + "@8001", Document.class, "swapDTO");
        return doc == null ? -1 : doc.get("entity", Document.class).get("swapdataMap", Document.class).get("" + swid, Document.class).getInteger("itemAmount");
    }

    @Test
    void tradesCollectedCoinsForRewards() throws Exception {
        long m = newMember();
        String token = token(m);
        coins(m, 45);
        JsonNode entry = call("/swap/getswap", token, "id", "8001").get("data").get("swapdataMap").get("1");
        // The 45 coins owned show up as itemAmount, and status 1 allows trading.
        assertEquals(45, entry.get("itemAmount").asInt());
        assertEquals(1, entry.get("status").asInt());
        JsonNode rewards = call("/swap/swap", token, "id", "8001", "swid", "1").get("data").get("rewards");
        assertEquals(2, rewards.size());
        // Swap 1 uses 20 of item 43 and returns two rewards.
        awaitSent("itemComposeConsumable", "\"memberId\":" + m, "\"itemId\":43", "\"amount\":20");
        awaitSent("cdBoxReward", "\"globalId\":" + globalId(m), "SWAP", "\"typeId\":402");
        call("/swap/swap", token, "id", "8001", "swid", "1");
        // Two trades leave 45 − 20 − 20 = 5, and swap 2's entry shows the same 5 because both
        // share the item count.
        assertEquals(5, amount(m, 1));
        assertEquals(5, amount(m, 2));
        // Five coins are below the 20 one trade needs.
        assertEquals("ItemInsufficient", call("/swap/swap", token, "id", "8001", "swid", "1").get("msg").asText());
        // Activity 8002 is refused for both swapping and viewing.
        assertEquals("ErrorSwapActivity", call("/swap/swap", token, "id", "8002", "swid", "1").get("msg").asText());
        assertEquals("ErrorSwapActivity", call("/swap/getswap", token, "id", "8002").get("msg").asText());
    }

    @Test
    void gmTradesUpToTheLoopLimit() throws Exception {
        long m = newMember();
        coins(m, 1200);
        assertEquals(1200, gm("/swapgm/getswap", "memberId", "" + m, "id", "8001").get("data").get("swapdataMap").get("2").get("itemAmount").asInt());
        // The GM path called through call without a token returns no response node; gm is needed.
        assertNull(call("/swapgm/getswap", null, "memberId", "" + m, "id", "8001"));
        JsonNode rewards = gm("/swapgm/swap", "globalId", "" + globalId(m), "id", "8001", "swid", "2").get("data").get("rewards");
        assertEquals("weapon", rewards.get(0).get("type").asText());
        // After one GM trade on swap 2, a second one hits MaxLoop.
        assertEquals("MaxLoop", gm("/swapgm/swap", "globalId", "" + globalId(m), "id", "8001", "swid", "2").get("msg").asText());
        // One trade on swap 2 takes 1200 down to 700, so it costs 500.
        assertEquals(700, amount(m, 1));
    }

    @Test
    void itemGainsSetTheMaterialAmount() throws Exception {
        long m = newMember();
        // Opening the activity first creates the record the item messages update.
        call("/swap/getswap", token(m), "id", "8001");
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":3,\"itemTplId\":43,\"changeValue\":50,\"currentValue\":50}"));
        // A gain of type 3 item 43 sets both entries to the currentValue of 50.
        await(() -> amount(m, 1) == 50 && amount(m, 2) == 50);
        // The following loss, the change to template 68 and the change of item type 1 must all
        // leave the amount at 50.
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":3,\"itemTplId\":43,\"changeValue\":-5,\"currentValue\":45}"));
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":3,\"itemTplId\":68,\"changeValue\":5,\"currentValue\":5}"));
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":43,\"changeValue\":5,\"currentValue\":7}"));
        // Nothing changes that could be awaited, so a short sleep gives the messages time to be
        // handled.
        Thread.sleep(300);
        assertEquals(50, amount(m, 1));
        assertTrue(call("/swap/getswap", token(m), "id", "8001").get("data").get("swapdataMap").get("1").get("status").asInt() == 1);
    }
}
