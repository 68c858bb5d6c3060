/*
 * Drives the rank-up draw endpoints for activity 1 through the running application and checks both
 * the JSON replies and the rankUpDrawDto document in MongoDB. Each test starts from a new member
 * and token. It then moves that member through ticket gain, draws that raise the level, reward
 * claiming, buying with gold and the red-dot hint. Tickets arrive in three ways: an item message
 * to ThunderProcessor, a direct RankUpDrawService.incTickets call, or a /rud/buy purchase.
 */
package com.mimetia.h5g.rud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.auth.ChannelConstant;
import com.mimetia.h5g.auth.IdUtils;
import com.mimetia.h5g.rud.service.RankUpDrawService;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.thunder.msg.ThunderProcessor;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class RudJobsTest extends GameletTestBase {

    @Autowired
    private RankUpDrawService service;
    @Autowired
    private ThunderProcessor items;
    @Autowired
    private AccountService accounts;

    /**
     * The document id joins activity id 1 and the member id with "@", so it must match the "id"
     * sent to the endpoints.
     */
    private Document dto(long m) {
        return mongo.findById("1@" + m, Document.class, "rankUpDrawDto");
    }

    /**
     * Only the data node is returned; the red-dot test uses this call as the act of opening the
     * panel.
     */
    private JsonNode main(String token) throws Exception {
        return call("/rud/main", token, "id", "1").get("data");
    }

    @Test
    void ticketsClimbRanksUpToTheTopAndEachRankPaysItsReward() throws Exception {
        long m = newMember();
        String token = token(m);
        // A new member starts at level 0 with no tickets, so the first type 1 draw is refused.
        assertEquals(0, main(token).get("currentLv").asInt());
        assertEquals("tickets error", call("/rud/draw", token, "id", "1", "type", "1").get("msg").asText());
        // A prop with script "rud" and amount 20 becomes 20 tickets; the message is handled
        // asynchronously, so the next line polls the stored count.
        items.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"amount\":20,\"script\":\"rud\",\"scriptParameter\":1}}]}"));
        await(() -> dto(m).getInteger("tickets") == 20);
        // Before any rank is reached there is nothing to claim.
        assertEquals("no rank info", call("/rud/takeReward", token, "id", "1").get("msg").asText());
        // Each type 1 draw reports a change of 1, taking the level from 0 to 2 in two draws.
        for (int lv = 1; lv <= 2; lv++) {
            assertEquals(1, call("/rud/draw", token, "id", "1", "type", "1").get("data").get("change").asInt());
        }
        // Type 2 draws need not rank up each time, so this retries until level 3; the cap of six
        // keeps the loop finite.
        for (int i = 0; i < 6 && dto(m).getInteger("lv") < 3; i++) {
            call("/rud/draw", token, "id", "1", "type", "2");
        }
        // A draw at level 3 is refused with "max rank", so 3 is the top here.
        assertEquals("max rank", call("/rud/draw", token, "id", "1", "type", "1").get("msg").asText());
        assertEquals(3, main(token).get("currentLv").asInt());
        assertTrue(call("/rud/takeReward", token, "id", "1").get("success").asBoolean());
        // The claim is paid as a cdBoxReward to the member's all-channel global id with typeId
        // 125.
        awaitSent("cdBoxReward", "\"globalId\":" + IdUtils.globalId(m, ChannelConstant.ALL), "RANKUP_DRAW", "\"typeId\":125");
        assertEquals("no info", call("/rud/main", token, "id", "9").get("msg").asText());
    }

    @Test
    void protectedPullsNeverDropARank() throws Exception {
        long m = newMember();
        // Tickets are granted through the service and level 2 is written straight into MongoDB,
        // which skips the climb.
        service.incTickets(1, m, 20);
        mongo.updateFirst(Query.query(Criteria.where("_id").is("1@" + m)), Update.update("lv", 2), "rankUpDrawDto");
        String token = token(m);
        // Draws repeat only while the level is still 2, at most six times.
        for (int i = 0; i < 6 && dto(m).getInteger("lv") == 2; i++) {
            JsonNode draw = call("/rud/draw", token, "id", "1", "type", "2").get("data");
            assertTrue(draw.get("change").asInt() >= 0);
            // A negative changeP must leave the stored level at 2; any other changeP must have
            // raised it to 3.
            assertEquals(draw.get("changeP").asInt() < 0 ? 2 : 3, dto(m).getInteger("lv"));
        }
    }

    @Test
    void goldBuysTicketsInDirectSwapMode() throws Exception {
        long m = newMember();
        String token = token(m);
        main(token);
        // With no gold yet, a buy fails on currency before any amount check is reached.
        assertEquals("errorCurrency", call("/rud/buy", token, "id", "1", "amount", "2").get("msg").asText());
        accounts.updateGold(m, 150);
        assertEquals("amount error", call("/rud/buy", token, "id", "1", "amount", "0").get("msg").asText());
        // Two tickets cost 120: the balance falls from 150 to 30, so one ticket is 60 gold. The
        // balance is stored as a string.
        assertTrue(call("/rud/buy", token, "id", "1", "amount", "2").get("success").asBoolean());
        assertEquals(2, dto(m).getInteger("tickets"));
        assertEquals("30", mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class)
                .get("goldAccount", Document.class).getString("balance"));
        awaitSent("bargainTrade", "\"memberId\":" + m, "rankUpDraw", "\"deduct\":\"120\"");
        // The 30 gold left is below the 60 needed for one ticket.
        assertEquals("errorCurrency", call("/rud/buy", token, "id", "1", "amount", "1").get("msg").asText());
    }

    @Test
    void redDotStaysOnUntilThePanelIsOpenedToday() throws Exception {
        long m = newMember();
        String token = token(m);
        // Before the panel is opened, the red check reports one uncompleted hint for uiId 82.
        call("/rud/red", token, "id", "1");
        awaitSent("actionHints", "\"memberId\":" + m, "\"unCompletedAmount\":1", "\"uiId\":82");
        main(token);
        // After /rud/main has been called, the same check reports 0 and also sends
        // memberStateUpdated.
        call("/rud/red", token, "id", "1");
        awaitSent("actionHints", "\"memberId\":" + m, "\"unCompletedAmount\":0", "\"uiId\":82");
        awaitSent("memberStateUpdated", "\"memberId\":" + m);
    }
}
