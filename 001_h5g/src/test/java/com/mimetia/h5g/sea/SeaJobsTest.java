/*
 * Checks the series exchange for series 1: rewards for owning its pieces, claimed step by step;
 * equipment snapshots stored in seriesAllEquipDTO; and mall shelf messages that decide whether
 * missing pieces show as buyable. Equipment reaches the store through
 * SeriesProcessor.synEquipNumber, state is read from /sea/reward, and claims go through
 * /sea/takeReward.
 */
package com.mimetia.h5g.sea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.sea.msg.SeriesProcessor;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.smo.mall.MallShelfSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SeaJobsTest extends GameletTestBase {

    @Autowired
    private SeriesProcessor processor;

    private Document equips(long m) {
        return mongo.findById(m, Document.class, "seriesAllEquipDTO");
    }

    /**
     * Waits only until a snapshot document exists, so a later snapshot for the same member must be
     * awaited on its own content.
     */
    private void own(long m, String equips) throws Exception {
        processor.synEquipNumber(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[" + equips + "]}"));
        await(() -> equips(m) != null);
    }

    /**
     * The actions array as JSON text, with one entry per piece of the series.
     */
    private String actions(String token) throws Exception {
        return call("/sea/reward", token, "seriesId", "1").get("data").get("actions").toString();
    }

    @Test
    void fullSeriesEarnsEachRewardOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode series = call("/sea/reward", token, "seriesId", "1").get("data");
        // With nothing owned, both pieces show MALL_GET and nothing can be claimed yet.
        assertEquals("[\"MALL_GET\",\"MALL_GET\"]", series.get("actions").toString());
        assertFalse(series.get("takeReward").asBoolean());
        assertEquals("can not take reward", call("/sea/takeReward", token, "seriesId", "1").get("msg").asText());
        // Owning pieces 101 and 102 gives a progressScore of 2 and makes a reward claimable.
        own(m, "{\"id\":101,\"type\":\"weapon\",\"count\":1},{\"id\":102,\"type\":\"weapon\",\"count\":1}");
        series = call("/sea/reward", token, "seriesId", "1").get("data");
        assertEquals(2, series.get("progressScore").asInt());
        assertTrue(series.get("takeReward").asBoolean());
        // takeReward true in the first claim's reply means another reward is still open.
        JsonNode first = call("/sea/takeReward", token, "seriesId", "1").get("data");
        assertTrue(first.get("takeReward").asBoolean());
        awaitSent("seaReward", first.get("rewards").get("orderId").asText(), "\"typeId\":43", "SEA_REWARD");
        // The second claim returns takeReward false and carries item 402, and a third claim is
        // refused.
        JsonNode second = call("/sea/takeReward", token, "seriesId", "1").get("data");
        assertFalse(second.get("takeReward").asBoolean());
        assertTrue(second.get("rewards").get("items").asText().contains("402"));
        assertEquals("can not take reward", call("/sea/takeReward", token, "seriesId", "1").get("msg").asText());
        // After both claims the progress string stored under member@series is "0,1".
        assertEquals("0,1", mongo.findById(m + "@1", Document.class, "seriesExchangeActivityDTO").getString("progress"));
        assertEquals("not_found", call("/sea/reward", token, "seriesId", "9").get("msg").asText());
    }

    @Test
    void equipmentSnapshotsReplaceTheLastOne() throws Exception {
        long m = newMember();
        // Snapshot keys join the item id and a type code: weapon maps to 1 and weaponSkin to 6,
        // while armor is stored as -1.
        own(m, "{\"id\":101,\"type\":\"weapon\",\"count\":2,\"upgradeLv\":3},{\"id\":601,\"type\":\"weaponSkin\",\"count\":1},{\"id\":9,\"type\":\"armor\",\"count\":1}");
        Document doc = equips(m);
        assertEquals(2, doc.get("equipCount", Document.class).getInteger("101@1"));
        // upgradeLv is kept separately in equipMaxUpgrade.
        assertEquals(3, doc.get("equipMaxUpgrade", Document.class).getInteger("101@1"));
        assertEquals(1, doc.get("equipCount", Document.class).getInteger("601@6"));
        assertEquals(1, doc.get("equipCount", Document.class).getInteger("9@-1"));
        // An empty snapshot and then one holding only 202 leave no entry for 101, so each snapshot
        // replaces the stored map instead of merging into it.
        processor.synEquipNumber(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[]}"));
        processor.synEquipNumber(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[{\"id\":202,\"type\":\"gameCharacter\",\"count\":1}]}"));
        // Waits on the new key, because the document already exists from the earlier snapshot.
        await(() -> equips(m).get("equipCount", Document.class).containsKey("202@2"));
        assertFalse(equips(m).get("equipCount", Document.class).containsKey("101@1"));
    }

    @Test
    void shelfChangesDecideWhetherMissingGoodsCanBeBought() throws Exception {
        String token = token(newMember());
        try {
            // The shelf flag is on, but the opening time lies ahead of the test clock, so the
            // pieces show OFF_SHELF.
            processor.mallShelf(smo(MallShelfSMO.class, "{\"id\":1,\"shelf\":true,\"onShellTime\":20990101,\"offShellTime\":0}"));
            assertEquals("[\"OFF_SHELF\",\"OFF_SHELF\"]", actions(token));
            processor.mallShelf(smo(MallShelfSMO.class, "{\"id\":1,\"shelf\":false,\"onShellTime\":0,\"offShellTime\":0}"));
            assertEquals("[\"OFF_SHELF\",\"OFF_SHELF\"]", actions(token));
            // Zero on-shelf and off-shelf times with the flag on count as open, and both pieces
            // turn to MALL_GET.
            processor.mallShelf(smo(MallShelfSMO.class, "{\"id\":1,\"shelf\":true,\"onShellTime\":0,\"offShellTime\":0}"));
            assertEquals("[\"MALL_GET\",\"MALL_GET\"]", actions(token));
            // A message for shelf 77 must not change series 1, as the check after the finally
            // block shows.
            processor.mallShelf(smo(MallShelfSMO.class, "{\"id\":77,\"shelf\":true,\"onShellTime\":0,\"offShellTime\":0}"));
        } finally {
            // Puts shelf 1 back on sale with a window that starts in the past and ends far ahead,
            // so other tests see the goods as buyable.
            processor.mallShelf(smo(MallShelfSMO.class, "{\"id\":1,\"shelf\":true,\"onShellTime\":20200101,\"offShellTime\":20991231}"));
        }
        assertEquals("[\"MALL_GET\",\"MALL_GET\"]", actions(token));
    }
}
