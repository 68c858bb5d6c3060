/*
 * Luck-draw tests for two slot kinds. Slot 1.0 (/ld1) charges gold per pull. Slot 2.0 (/ld2) uses
 * keys bought with diamonds, along with cumulative milestones, material fusion, the winner ticker
 * and GM copies of each endpoint. State is checked through the "entity" subdocument of
 * luckDrawDTO, outgoing messages through awaitSent, and the ticker through /ld2gm/drawlist.
 */
package com.mimetia.h5g.ld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.ld.msg.LdProcessor;
import com.mimetia.h5g.ld.service.LuckDrawService;
import com.mimetia.h5g.smo.items.FusionMaSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.service.TemplateService;
import java.util.ArrayList;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LdJobsTest extends GameletTestBase {

    @Autowired
    private LdProcessor processor;
    @Autowired
    private LuckDrawService service;
    @Autowired
    private AccountService accounts;
    @Autowired
    private TemplateService templates;

    /**
     * The slot document id is "member@activity". Returns -1 when either the document or the named
     * entity field is missing, so awaits on real counts stay false until then.
     */
    private int slot(long m, int id, String field) {
        Document doc = mongo.findById(m + "@" + id, Document.class, "luckDrawDTO");
        Integer value = doc == null ? null : doc.get("entity", Document.class).getInteger(field);
        return value == null ? -1 : value;
    }

    /** A member holding five slot-2.0 keys bought with diamonds. */
    private long withKeys(String[] token) throws Exception {
        // The token goes back through the one-element array because the method returns the member
        // id. 100 diamonds buy 5 keys and leave 50, so each key costs 10. The panel is opened
        // before exchanging.
        long m = newMember();
        token[0] = token(m);
        accounts.updateDiamond(m, 100);
        call("/ld2/myld", token[0], "id", "16001");
        JsonNode bought = call("/ld2/exchange", token[0], "id", "16001", "amounts", "5").get("data");
        assertEquals(5, bought.get("counts").asInt());
        assertEquals(50, bought.get("currency").asInt());
        return m;
    }

    @Test
    void slotOnePaysGoldPerPull() throws Exception {
        long m = newMember();
        String token = token(m);
        // Slot 15001 reports a maximum luck of 60. A pull with no gold is refused.
        assertEquals(60, call("/ld1/myld", token, "id", "15001").get("data").get("maxLuckValue").asInt());
        assertEquals("errorCurrency", call("/ld1/draw", token, "id", "15001", "times", "1").get("msg").asText());
        accounts.updateGold(m, 500);
        // With 500 gold, ten pulls cost 100 and leave 400, and each pull adds one luck. The trade
        // message records a price of 100.
        JsonNode draw = call("/ld1/draw", token, "id", "15001", "times", "10").get("data");
        assertEquals(10, draw.get("luckValue").asInt());
        assertEquals(400, draw.get("currency").asInt());
        awaitSent("bargainTrade", "\"memberId\":" + m, "luckdraw1", "\"price\":100", "\"deduct\":\"100\"");
        awaitSent("luckDrawReward", "" + globalId(m));
        // A count of 3 pulls is answered with "error" even though 400 gold remain. Using a
        // slot-2.0 id on the slot-1.0 endpoint gives errorId.
        assertEquals("error", call("/ld1/draw", token, "id", "15001", "times", "3").get("msg").asText());
        assertEquals("errorId", call("/ld1/draw", token, "id", "16001", "times", "1").get("msg").asText());
    }

    @Test
    void slotTwoPanelBuysKeysAndPulls() throws Exception {
        String[] token = new String[1];
        // A member with no diamonds cannot exchange for keys.
        assertEquals("errorCurrency", call("/ld2/exchange", token(newMember()), "id", "16001", "amounts", "5").get("msg").asText());
        long m = withKeys(token);
        JsonNode panel = call("/ld2/myld", token[0], "id", "16001").get("data");
        assertEquals(2, panel.get("cumulativeRewards").size());
        assertEquals(301, panel.get("material1").get("data").get("pid").asInt());
        awaitSent("logActivity", "\"memberId\":" + m, "exposure");
        awaitSent("bargainTrade", "\"memberId\":" + m, "luckdraw2", "\"priceType\":2");
        // One pull spends one of the five keys (5 → 4) and counts as one cumulative draw.
        JsonNode draw = call("/ld2/draw", token[0], "id", "16001", "times", "1").get("data");
        assertEquals(4, draw.get("counts").asInt());
        assertEquals(1, draw.get("cumulative").asInt());
        // The pull puts a non-empty first entry on the 16001 ticker.
        await(() -> call2("/ld2gm/drawlist", "id", "16001").get("data").get("drawlist").get(0).asText().length() > 0);
        // Ten pulls with four keys left is refused with errorCounts.
        assertEquals("errorCounts", call("/ld2/draw", token[0], "id", "16001", "times", "10").get("msg").asText());
        assertEquals(2, call("/ld2/group", token[0], "id", "1").get("data").get("group").size());
        // Opening slot-1.0 id 15001 through the /ld2 panel returns its jump parameters.
        assertEquals("1|1|483", call("/ld2/myld", token[0], "id", "15001").get("data").get("jumpParams").asText());
    }

    @Test
    void claimsCumulativeMilestonesOnce() throws Exception {
        String[] token = new String[1];
        long m = withKeys(token);
        // Four pulls leave the cumulative count at 4, so milestone 5 is refused with errorGot. The
        // fifth pull makes the milestone claimable.
        for (int i = 0; i < 4; i++) {
            call("/ld2/draw", token[0], "id", "16001", "times", "1");
        }
        assertEquals("errorGot", call("/ld2/cumulative", token[0], "id", "16001", "cumulative", "5").get("msg").asText());
        call("/ld2/draw", token[0], "id", "16001", "times", "1");
        // Claiming milestone 5 sets its state to 2 and pays item 402. A second claim and the
        // unreached milestone 10 both answer errorGot.
        assertEquals(2, call("/ld2/cumulative", token[0], "id", "16001", "cumulative", "5").get("data").get("cumulativeRewards").get(0).get("state").asInt());
        awaitSent("luckDrawReward", "" + globalId(m), "\"typeId\":402");
        assertEquals("errorGot", call("/ld2/cumulative", token[0], "id", "16001", "cumulative", "5").get("msg").asText());
        assertEquals("errorGot", call("/ld2/cumulative", token[0], "id", "16001", "cumulative", "10").get("msg").asText());
    }

    @Test
    void fusesOnlyWhatIsReallyOwned() throws Exception {
        long m = newMember();
        String token = token(m);
        call("/ld2/myld", token, "id", "16001");
        // The equipment report moves materialNum2 to 3 but leaves materialNum1 at 0. Fusion is
        // then refused and materialNum1 stays at 0.
        processor.receive(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[{\"id\":301,\"type\":\"prop\",\"count\":4},{\"id\":302,\"type\":\"prop\",\"count\":3}]}"));
        await(() -> slot(m, 16001, "materialNum2") == 3);
        assertEquals("errorMaterial", call("/ld2/fusion", token, "id", "16001").get("msg").asText());
        assertEquals(0, slot(m, 16001, "materialNum1"));
        // The series equipment record holds owned counts under "id@type" keys: 4 of prop 301 and 3
        // of prop 302.
        mongo.save(new Document("_id", m).append("equipCount", new Document("301@3", 4).append("302@3", 3)), "seriesAllEquipDTO");
        // Each FusionMaSMO sets one material and passes -1 for the other. The expected 4 and 3
        // show that -1 leaves a count as it was.
        processor.receive(smo(FusionMaSMO.class, "{\"memberId\":" + m + ",\"id\":16001,\"m1num\":4,\"m2num\":-1}"));
        processor.receive(smo(FusionMaSMO.class, "{\"memberId\":" + m + ",\"id\":16001,\"m1num\":-1,\"m2num\":3}"));
        await(() -> slot(m, 16001, "materialNum1") == 4 && slot(m, 16001, "materialNum2") == 3);
        // Fusion takes one of material 1 (4 → 3) and pays weapon 125. Owned prop 301 still reads 4
        // afterwards.
        JsonNode fused = call("/ld2/fusion", token, "id", "16001").get("data");
        assertEquals(3, fused.get("materialNum1").asInt());
        assertEquals(125, fused.get("rewards").get(0).get("data").get("wid").asInt());
        awaitSent("fusion", "\"memberId\":" + m, "\"ptid\":125");
        assertEquals(4, service.findAmount(m, 301, 3));
    }

    @Test
    void keyPropsAddSlotKeys() throws Exception {
        long m = newMember();
        call("/ld2/myld", token(m), "id", "16001");
        // Prop 303 with the luckDraw script and parameter 16001 adds 3 keys to that slot. Prop 43
        // has no script and leaves the key count at 3.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":303,\"amount\":3,"
                + "\"script\":\"luckDraw\",\"scriptParameter\":16001}},{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":9}}]}"));
        await(() -> slot(m, 16001, "counts") == 3);
        long returner = newMember();
        // The returner record runs until Long.MAX_VALUE, so it stays active. Both members get the
        // same two script props, but only this record is checked.
        mongo.save(new Document("_id", returner).append("endTime", Long.MAX_VALUE).append("tickets", 0).append("seasonCardScore", 0), "returnerDto");
        for (long member : new long[] {returner, newMember()}) {
            processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + member + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"amount\":3,"
                    + "\"script\":\"SeasonCardScore\",\"scriptParameter\":1}},{\"type\":\"prop\",\"data\":{\"amount\":2,\"script\":\"ReturnTicket\"}}]}"));
        }
        // ReturnTicket adds its amount of 2 to tickets, and SeasonCardScore adds 3 to
        // seasonCardScore.
        await(() -> mongo.findById(returner, Document.class, "returnerDto").getInteger("tickets") == 2);
        assertEquals(3, mongo.findById(returner, Document.class, "returnerDto").getInteger("seasonCardScore"));
    }

    @Test
    void tickerAndTemplatesAreSharedAcrossInstances() throws Exception {
        // The GM save places "big win" at the top of the 16002 ticker.
        assertTrue(gm("/ld2gm/drawsave", "text", "big win", "id", "16002").get("success").asBoolean());
        await(() -> call2("/ld2gm/drawlist", "id", "16002").get("data").get("drawlist").get(0).asText().equals("big win"));
        // A "text@id" message puts the new text first and pushes "big win" to index 1. The "no id"
        // message lacks the "@" part, and the test goes on after it.
        processor.receive("lucky player@16002");
        await(() -> call2("/ld2gm/drawlist", "id", "16002").get("data").get("drawlist").get(0).asText().equals("lucky player"));
        assertEquals("big win", gm("/ld2gm/drawlist", "id", "16002").get("data").get("drawlist").get(1).asText());
        processor.receive("no id");
        // Both the player and the GM template refresh report success, and activity 16001 keeps
        // rule type 2 afterwards.
        assertTrue(call("/ld2/updatedynamiclotterytemplate", token(newMember())).get("success").asBoolean());
        assertTrue(gm("/ld2gm/updatedynamiclotterytemplate").get("success").asBoolean());
        assertEquals(2, service.queryRuleInfo(16001).getType());
    }

    @Test
    void gmCopiesOfTheSlotFlow() throws Exception {
        // The GM endpoints take memberId or globalId instead of a token. With 30 diamonds, 2 keys
        // can be bought and one pull yields luck 1. GM fusion without materials still answers
        // errorMaterial.
        long m = newMember();
        accounts.updateDiamond(m, 30);
        assertEquals(30, gm("/ld2gm/myld", "memberId", "" + m, "id", "16001").get("data").get("maxLuckValue").asInt());
        assertEquals(2, gm("/ld2gm/exchange", "memberId", "" + m, "id", "16001", "amounts", "2").get("data").get("counts").asInt());
        assertEquals(1, gm("/ld2gm/draw", "globalId", "" + globalId(m), "id", "16001", "times", "1").get("data").get("luckValue").asInt());
        assertEquals("errorMaterial", gm("/ld2gm/fusion", "globalId", "" + globalId(m), "memberId", "" + m, "id", "16001").get("msg").asText());
    }

    @Test
    void otherModulesRecordWinnersAndGrantDraws() throws Exception {
        long m = newMember();
        // Builds the won list from display data for 5 of prop 43 and one weapon 125, as another
        // module would. It then records the list under activity 15008.
        List<RewardVo> won = new ArrayList<>(ItemDisplayService.resolveItemDisplay(new UniformItemLocator(3, 43, 5, false), templates.getiItemDisplayMap()).getRewards());
        won.addAll(ItemDisplayService.resolveItemDisplay(new UniformItemLocator(1, 125, 1, false), templates.getiItemDisplayMap()).getRewards());
        service.recordDrawList(m, won, 15008);
        await(() -> {
            JsonNode list = call2("/ld2gm/drawlist", "id", "15008").get("data").get("drawlist");
            // The ticker must name the weapon and have a non-empty second line, which means both
            // rewards produce entries.
            return list.toString().contains("AWM") && list.get(1).asText().length() > 0;
        });
        awaitSent("logActivity", "\"memberId\":" + m, "\"activity\":15008", "AWM");
        // Recording winners does not add the weapon to the series equipment count, which stays 0.
        assertEquals(0, service.findAmount(m, 125, 1));
    }

    /**
     * Turns the checked exception from gm into an unchecked one so ticker reads can run inside
     * await lambdas.
     */
    private JsonNode call2(String path, String... params) {
        try {
            return gm(path, params);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
