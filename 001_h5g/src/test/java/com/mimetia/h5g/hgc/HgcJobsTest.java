/*
 * Tests the hunting-ground weapon chips: creating them from gained items, paging, upgrading with
 * chip exp and hunting GP, decomposing them back into exp, equip marks, resyncs, renames and GM
 * tools. Chips are made by calling HuntingGroundChipMsgProcesser handlers directly, and the
 * results are read through the /hgc and /hgcgm endpoints, the chipEquipMarkDTO collection and the
 * outgoing messages. Each test starts from chips(), which leaves a known set of three chips and
 * 300 exp.
 */
package com.mimetia.h5g.hgc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.hgc.msg.HuntingGroundChipMsgProcesser;
import com.mimetia.h5g.smo.htg.HTGChipFixSMO;
import com.mimetia.h5g.smo.htg.HTGEquipChipSMO;
import com.mimetia.h5g.smo.htg.SynChipSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import java.util.ArrayList;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HgcJobsTest extends GameletTestBase {

    @Autowired
    private HuntingGroundChipMsgProcesser processor;
    @Autowired
    private HuntingGroundGPAccountService gp;

    /**
     * Reads page 1 of all chip types with room for 50, enough to hold every chip a test creates.
     */
    private JsonNode list(long m, String token) throws Exception {
        return call("/hgc/list", token, "chipType", "0", "page", "1", "pageSize", "50").get("data");
    }

    /** Gives the member two power chips (701), one focus chip (702) and 300 chip exp; returns the chip ids, 702 first. */
    private List<String> chips(long m, String token) throws Exception {
        // The exp prop carries amount 3 and scriptParameter 100, which gives the total chip exp of
        // 300 awaited below.
        processor.newItems(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"source\":\"test\",\"itemList\":["
                + "{\"type\":\"weaponChip\",\"data\":{\"wcid\":702,\"amount\":1}},{\"type\":\"weaponChip\",\"data\":{\"wcid\":701,\"amount\":2}},"
                + "{\"type\":\"prop\",\"data\":{\"pid\":307,\"amount\":3,\"script\":\"weaponChipExp\",\"scriptParameter\":100}}]}"));
        await(() -> call2("/hgc/totalExp", token).get("data").get("totalExp").asInt() == 300);
        List<String> ids = new ArrayList<>();
        list(m, token).get("content").forEach(c -> ids.add(c.get("id").asText()));
        // Sorts ids in descending string order. An id with @702@ sorts before one with @701@ for
        // the same member, so the focus chip comes first, followed by the two power chips.
        ids.sort((a, b) -> b.compareTo(a));
        return ids;
    }

    @Test
    void gainedItemsMakeChipsAndChipExp() throws Exception {
        long m = newMember();
        String token = token(m);
        List<String> ids = chips(m, token);
        JsonNode page = list(m, token);
        assertEquals(3, page.get("size").asInt());
        assertEquals(1, page.get("page").asInt());
        // Chip ids begin with the member id and the chip template id.
        assertTrue(ids.get(0).startsWith(m + "@702@"));
        awaitSent("huntingGroundChip", ids.get(0), "\"create\":true");
        // Page 0 and a negative page size still return the single focus chip for chip type 1.
        assertEquals(1, call("/hgc/list", token, "chipType", "1", "page", "0", "pageSize", "-5").get("data").get("content").size());
        assertEquals("Focus Chip", call("/hgc/detail", token, "id", ids.get(0)).get("data").get("huntingGroundChip").get("name").asText());
        // Unknown ids come back with not_found in msg.
        assertEquals("not_found", call("/hgc/detail", token, "id", "nope").get("msg").asText());
    }

    @Test
    void upgradesWithChipExpAndHuntingGp() throws Exception {
        long m = newMember();
        String token = token(m);
        String chip = chips(m, token).get(0);
        // Previewing from level 1 to 3 costs 300 exp and 4800 GP in total.
        JsonNode preview = call("/hgc/upgradePreview", token, "id", chip, "previewLv", "3").get("data");
        assertEquals(300, preview.get("useExp").asInt());
        assertEquals(4800, preview.get("useGP").asInt());
        // The member has exp but no GP, so even one level fails.
        assertEquals("upgrade_failure", call("/hgc/upgrade", token, "id", chip, "increaseLv", "1").get("msg").asText());
        gp.increaseHGGPAmount(m, 5000);
        JsonNode up = call("/hgc/upgrade", token, "id", chip, "increaseLv", "1").get("data");
        // One level costs 100 exp and 1600 GP: 300 - 100 = 200 and 5000 - 1600 = 3400. The preview
        // then puts the second level at 200 exp and 3200 GP.
        assertEquals(200, up.get("totalExp").asInt());
        assertEquals(3400, up.get("totalGP").asInt());
        assertEquals(2, up.get("huntingGroundChip").get("lv").asInt());
        assertEquals("preview_failure", call("/hgc/upgradePreview", token, "id", "nope", "previewLv", "3").get("msg").asText());
    }

    @Test
    void decomposesFreeChipsIntoExp() throws Exception {
        long m = newMember();
        String token = token(m);
        List<String> ids = chips(m, token);
        // Decomposing the focus chip yields 20 exp, and decomposing the same chip again fails
        // because it is gone.
        assertEquals(20, call("/hgc/decompose", token, "id", ids.get(0)).get("data").get("getExp").asInt());
        assertEquals("decompose_failure", call("/hgc/decompose", token, "id", ids.get(0)).get("msg").asText());
        // The unknown id in the middle is skipped, so the result has two entries. Together the two
        // power chips add 40, raising the total from 320 to 360.
        JsonNode batch = call("/hgc/decomposeBatch", token, "ids", ids.get(1) + ",bogus," + ids.get(2)).get("data");
        assertEquals(2, batch.get("getExp").size());
        assertEquals(360, batch.get("totalExp").asInt());
        // Every chip has been decomposed, so the list is empty.
        assertEquals(0, list(m, token).get("size").asInt());
    }

    @Test
    void equippedChipsAreMarkedAndKept() throws Exception {
        long m = newMember();
        String token = token(m);
        String chip = chips(m, token).get(0);
        // Equipping sets both the chip's setup flag and its entry in chipEquipMarkDTO.
        processor.equipChip(smo(HTGEquipChipSMO.class, "{\"equipChipId\":\"" + chip + "\",\"equipChipWeaponName\":\"AK47\",\"equipWeaponStorageId\":55,\"updateTime\":1}"));
        await(() -> call2("/hgc/detail", token, "id", chip).get("data").get("huntingGroundChip").get("setup").asBoolean());
        assertTrue(mongo.findById(chip, Document.class, "chipEquipMarkDTO").getBoolean("equip"));
        // An equipped chip cannot be decomposed.
        assertEquals("decompose_failure", call("/hgc/decompose", token, "id", chip).get("msg").asText());
        // The unload uses a higher updateTime than the equip, and both flags are expected to
        // clear.
        processor.equipChip(smo(HTGEquipChipSMO.class, "{\"unloadChipId\":\"" + chip + "\",\"updateTime\":2}"));
        await(() -> !call2("/hgc/detail", token, "id", chip).get("data").get("huntingGroundChip").get("setup").asBoolean());
        assertFalse(mongo.findById(chip, Document.class, "chipEquipMarkDTO").getBoolean("equip"));
    }

    @Test
    void resyncsAndRenamesChips() throws Exception {
        long m = newMember();
        String token = token(m);
        List<String> ids = chips(m, token);
        processor.synChipForHGC(smo(SynChipSMO.class, "{\"chipId\":\"" + ids.get(0) + "\"}"));
        awaitSent("huntingGroundChip", ids.get(0), "\"syn\":true");
        gp.increaseHGGPAmount(m, 2000);
        // 2000 GP covers the 1600 needed to raise the second chip to level 2.
        call("/hgc/upgrade", token, "id", ids.get(1), "increaseLv", "1");
        // All three chips are claimed to be level 1, and only the upgraded chip differs, so the
        // sync message is expected to carry just that chip.
        processor.synFixChip(smo(HTGChipFixSMO.class, "{\"memberId\":" + m + ",\"chipLvs\":{\"" + ids.get(0) + "\":1,\"" + ids.get(1) + "\":1,\"" + ids.get(2) + "\":1}}"));
        JsonNode fixed = awaitSent("huntingGroundChips", "\"memberId\":" + m);
        assertEquals(1, fixed.get("chipSMOs").size());
        assertEquals(ids.get(1), fixed.get("chipSMOs").get(0).get("id").asText());
        // The rename form of the same message lists ids with a new weapon name, and the name is
        // checked right after the call.
        processor.synFixChip(smo(HTGChipFixSMO.class, "{\"memberId\":" + m + ",\"ids\":[\"" + ids.get(2) + "\"],\"name\":\"M4A1\"}"));
        assertEquals("M4A1", call("/hgc/detail", token, "id", ids.get(2)).get("data").get("huntingGroundChip").get("weaponName").asText());
    }

    @Test
    void gmChangesChipExpSyncsChipsAndShowsThePool() throws Exception {
        long m = newMember();
        String token = token(m);
        String chip = chips(m, token).get(0);
        // +50 then -30 moves the 300 from chips() to 320.
        gm("/hgcgm/addChipExp", "memberId", "" + m, "exp", "50");
        gm("/hgcgm/addChipExp", "memberId", "" + m, "exp", "-30");
        assertEquals(320, call("/hgc/totalExp", token).get("data").get("totalExp").asInt());
        assertTrue(gm("/hgcgm/syncChip", "chipId", chip).get("success").asBoolean());
        assertEquals("not found", gm("/hgcgm/syncChip", "chipId", "nope").get("msg").asText());
        // The pool endpoint reports thread pool figures, including a pendingTaskCount.
        assertTrue(gm("/hgcgm/pool").get("data").get("SyncThreadPoolInfo").has("pendingTaskCount"));
    }

    /**
     * Wraps any exception from call in an unchecked IllegalStateException, so the endpoint can be
     * queried inside the await lambdas in this class.
     */
    private JsonNode call2(String path, String token, String... params) {
        try {
            return call(path, token, params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
