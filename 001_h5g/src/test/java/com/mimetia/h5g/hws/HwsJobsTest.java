/*
 * Integration tests for the hunting-ground weapon features. Each test feeds JSON messages into
 * HWSMsgProcesser and calls the /hws and /hwsgm endpoints through the GameletTestBase helpers.
 * Results are checked by reading the Mongo documents directly and by matching outgoing messages
 * with awaitSent. Tests wait with await before asserting on state that a received message changes.
 * withAk47 is the usual starting point: a fresh member holding a level-0 weapon in a given slot.
 */
package com.mimetia.h5g.hws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.HuntingGroundGPAccountService;
import com.mimetia.h5g.hws.msg.HWSMsgProcesser;
import com.mimetia.h5g.smo.htg.ExistsPropSMO;
import com.mimetia.h5g.smo.htg.ExistsWeaponForHTGSMO;
import com.mimetia.h5g.smo.htg.ExistsWeaponsForHTGSMO;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HwsJobsTest extends GameletTestBase {

    @Autowired
    private HWSMsgProcesser processor;
    @Autowired
    private HuntingGroundGPAccountService gp;

    /**
     * The weapon document id is "slot@member", so slot 5001 of member 7 is "5001@7". Returns null
     * when no such weapon exists.
     */
    private Document weapon(long m, long slot) {
        return mongo.findById(slot + "@" + m, Document.class, "huntingGroundWeapon");
    }

    /**
     * Returns null both when the weapon is missing and when it has no level subdocument.
     * keepsWeaponCopiesInSync relies on the second case for the weapon created with a time limit.
     */
    private Integer level(long m, long slot) {
        Document weapon = weapon(m, slot);
        return weapon == null || weapon.get("level") == null ? null : weapon.get("level", Document.class).getInteger("value");
    }

    /**
     * Returns -1 when no consumable record exists, so an await on a positive amount stays false
     * until the message is processed. The amount is read through Number so an int or a long stored
     * value both convert.
     */
    private long material(long m, int tid) {
        Document doc = mongo.findById(m + "@type3@tid" + tid, Document.class, "huntingGroundWeaponStrengthenConsumable");
        return doc == null ? -1 : ((Number) doc.get("amount")).longValue();
    }

    /**
     * Sends a WeaponCreate log for template 101 with no time limit, then waits until the slot
     * shows level 0. Callers therefore start with a weapon that exists and has a level.
     */
    private long withAk47(long slot) throws InterruptedException {
        long m = newMember();
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":101,\"slotId\":" + slot
                + ",\"changeValue\":1,\"timeValue\":0,\"content\":\"WeaponCreate\"}"));
        await(() -> Integer.valueOf(0).equals(level(m, slot)));
        return m;
    }

    @Test
    void showsNextLevelAndAllLevels() throws Exception {
        long m = withAk47(5001);
        String token = token(m);
        // At level 0 the state offers level 1 and one chip slot to unlock. The second consumable
        // entry costs 100.
        JsonNode state = call("/hws/weaponstrengthenstate", token, "id", "5001").get("data");
        assertEquals(1, state.get("toLevel").asInt());
        assertEquals(1, state.get("toUnlockChipSlots").asInt());
        assertEquals(100, state.get("consumables").get(1).get("amount").asInt());
        // The weapon in slot 5001 has three entries in levelMap. A slot with no weapon or an
        // unknown id is answered with the message texts checked below.
        assertEquals(3, call("/hws/infos", token, "slotId", "5001").get("data").get("levelMap").size());
        assertEquals("soltId error", call("/hws/infos", token, "slotId", "1").get("msg").asText());
        assertEquals("canNotStrengthen", call("/hws/weaponstrengthenstate", token, "id", "9999").get("msg").asText());
    }

    @Test
    void strengthensWithGpAndMaterials() throws Exception {
        long m = withAk47(5001);
        String token = token(m);
        // With no GP and no material, the strengthen call is refused. After 150 GP is added it is
        // still refused, because material is missing, and the balance stays at 150.
        assertEquals("canNotStrengthen", call("/hws/strengthen", token, "id", "5001").get("msg").asText());
        gp.increaseHGGPAmount(m, 150);
        assertEquals("canNotStrengthen", call("/hws/strengthen", token, "id", "5001").get("msg").asText());
        assertEquals(150, gp.getHuntingGroundGPAccount(m).getAmount());
        // ExistsPropSMO sets the material count to 15. One strengthen then takes 10 of it (15 → 5)
        // and 100 GP (150 → 50), matching the "num":10 consume message.
        processor.receive(smo(ExistsPropSMO.class, "{\"memberId\":" + m + ",\"props\":{\"10005\":15}}"));
        await(() -> material(m, 10005) == 15);
        assertTrue(call("/hws/strengthen", token, "id", "5001").get("success").asBoolean());
        assertEquals(1, level(m, 5001));
        assertEquals(5, material(m, 10005));
        assertEquals(50, gp.getHuntingGroundGPAccount(m).getAmount());
        awaitSent("htgWeaponStrengthenConsume", "\"memberId\":" + m, "\"num\":10");
        awaitSent("htgWeaponUpdate", "\"memberId\":" + m, "\"slotId\":5001");
        assertEquals("canNotStrengthen", call("/hws/strengthen", token, "id", "9999").get("msg").asText());
    }

    @Test
    void spendsHuntingGpForHtg() throws Exception {
        long m = newMember();
        String token = token(m);
        gp.increaseHGGPAmount(m, 40);
        // Sending 30 of 40 GP leaves 10. A second 30 is then more than the balance, and -1 is also
        // refused, so the balance stays at 10.
        assertTrue(call("/hws/sendGp", token, "amount", "30").get("success").asBoolean());
        awaitSent("htgWeaponUpdate", "\"memberId\":" + m, "\"gp\":30");
        assertEquals("error", call("/hws/sendGp", token, "amount", "30").get("msg").asText());
        assertEquals("error", call("/hws/sendGp", token, "amount", "-1").get("msg").asText());
        assertEquals(10, gp.getHuntingGroundGPAccount(m).getAmount());
    }

    @Test
    void keepsWeaponCopiesInSync() throws Exception {
        long m = withAk47(5001);
        // The single and list "exists" messages set levels on slot 5003 and on the already-created
        // 5001, overwriting its 0 with 3.
        processor.receive(smo(ExistsWeaponForHTGSMO.class, "{\"memberId\":" + m + ",\"slotId\":5003,\"wid\":125,\"level\":2,\"permanent\":true}"));
        processor.receive(smo(ExistsWeaponsForHTGSMO.class, "{\"list\":[{\"memberId\":" + m + ",\"slotId\":5001,\"wid\":101,\"level\":3,\"permanent\":true}]}"));
        await(() -> Integer.valueOf(2).equals(level(m, 5003)) && Integer.valueOf(3).equals(level(m, 5001)));
        // WeaponRemove deletes the copy outright rather than zeroing it.
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":125,\"slotId\":5003,\"changeValue\":-1,\"content\":\"WeaponRemove\"}"));
        await(() -> weapon(m, 5003) == null);
        // A WeaponCreate with timeValue 3600 creates a document without a level, unlike the
        // permanent create in withAk47.
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + m + ",\"itemType\":1,\"itemTplId\":125,\"slotId\":5005,\"changeValue\":1,\"timeValue\":3600,\"content\":\"WeaponCreate\"}"));
        await(() -> weapon(m, 5005) != null);
        assertNull(level(m, 5005));
    }

    @Test
    void tracksStrengthenMaterials() throws Exception {
        long m = newMember();
        // ExistsPropSMO sets an absolute count (3). The newItems message then adds 10 props,
        // giving 13. In the same message, 10 props with the hunterGP script and parameter 2 are
        // expected to leave 20 GP.
        processor.receive(smo(ExistsPropSMO.class, "{\"memberId\":" + m + ",\"props\":{\"43\":3}}"));
        await(() -> material(m, 43) == 3);
        send("newItems", "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":10,\"script\":\"hunterGP\","
                + "\"scriptParameter\":2}},{\"type\":\"weapon\",\"data\":{\"wid\":101,\"amount\":1}}]}");
        await(() -> material(m, 43) == 13 && gp.getHuntingGroundGPAccount(m) != null && gp.getHuntingGroundGPAccount(m).getAmount() == 20);
        // A later ExistsPropSMO replaces the count (13 → 2) instead of adding to it.
        processor.receive(smo(ExistsPropSMO.class, "{\"memberId\":" + m + ",\"props\":{\"43\":2}}"));
        await(() -> material(m, 43) == 2);
    }

    @Test
    void gmSetsAWeaponLevel() throws Exception {
        long m = withAk47(5001);
        // The GM call writes level 2 directly. The update it sends carries ignoreLvCheck, and a
        // slot without a weapon answers wrongWeapon.
        assertTrue(gm("/hwsgm/setWeaponHtgLv", "mid", "" + m, "slotId", "5001", "lv", "2").get("success").asBoolean());
        assertEquals(2, level(m, 5001));
        awaitSent("htgWeaponUpdate", "\"memberId\":" + m, "\"ignoreLvCheck\":true");
        assertEquals("wrongWeapon", gm("/hwsgm/setWeaponHtgLv", "mid", "" + m, "slotId", "7777", "lv", "1").get("msg").asText());
    }
}
