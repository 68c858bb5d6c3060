/*
 * Tests the fund pack with id 7001 by feeding accounting, recharge and login messages to
 * GiProcessor, and by calling the player endpoints /gi and the GM endpoints /gigm. The fund helper
 * reads the stored giDTO record for member m@7001, and tests poll it until the messages have been
 * applied. A pack is only shown once created() has given the member a creation time. It is only
 * bought once enough gold has been spent, and the member must also hold the gold that the exchange
 * deducts.
 */
package com.mimetia.h5g.gi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.gi.msg.GiProcessor;
import com.mimetia.h5g.smo.mall.AccoutingRecordSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import java.util.concurrent.TimeUnit;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class GiJobsTest extends GameletTestBase {

    @Autowired
    private GiProcessor processor;
    @Autowired
    private AccountService accounts;

    /**
     * Returns the entity sub-document of record m@7001, or null when the record does not exist
     * yet.
     */
    private Document fund(long m) {
        Document doc = mongo.findById(m + "@7001", Document.class, "giDTO");
        return doc == null ? null : doc.get("entity", Document.class);
    }

    /**
     * Sends a login flagged createUser:true and waits until the fund has a positive timeCreate; a
     * login without that flag is expected to leave the pack unavailable.
     */
    private long created() throws InterruptedException {
        long m = newMember();
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true,\"createUser\":true}"));
        await(() -> fund(m) != null && fund(m).getLong("timeCreate") > 0);
        return m;
    }

    /**
     * Accounting amounts are signed, so spending is sent as a negative GOLD amount: spend(m, 55)
     * sends -55.
     */
    private void spend(long m, int gold) {
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":" + (-gold) + ",\"currency\":\"GOLD\",\"source\":\"shop\"}"));
    }

    @Test
    void viewsAndBuysFundPacks() throws Exception {
        long m = created();
        String token = token(m);
        JsonNode view = call("/gi/getgi", token, "id", "7001").get("data");
        assertEquals(1, view.get("status").asInt());
        assertFalse(view.get("taskCost").asBoolean());
        // No gold has been spent yet, so the exchange is refused before any currency check.
        assertEquals("NoPremiss", call("/gi/exchange", token, "id", "7001").get("msg").asText());
        spend(m, 55);
        await(() -> fund(m).getInteger("cost") == 55);
        // The 55 spent now meets the spending condition, but the member holds no gold, so the
        // refusal moves on to the currency.
        assertEquals("errorCurrency", call("/gi/exchange", token, "id", "7001").get("msg").asText());
        // The 10 gold granted here covers the deduction of 6 that the bargainTrade message below
        // is expected to carry.
        accounts.updateGold(m, 10);
        assertEquals(2, call("/gi/exchange", token, "id", "7001").get("data").get("rewards").size());
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"6\"", "\"source\":\"Gi\"");
        awaitSent("luckDrawReward", "" + globalId(m), "GOLD_INCREASE");
        view = call("/gi/getgi", token, "id", "7001").get("data");
        assertEquals(1, view.get("counts").asInt());
        // After one purchase the view reports one count and a recharge total of 30.
        assertEquals(30, view.get("recharge").asInt());
        // Ids without a configured activity are rejected with ErrorGiActivity.
        assertEquals("ErrorGiActivity", call("/gi/getgi", token, "id", "7009").get("msg").asText());
    }

    @Test
    void onlyNewPlayersGetACreationTime() throws Exception {
        long m = newMember();
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true}"));
        // This member logged in without createUser, so no creation time was set and the view is
        // refused.
        assertEquals("ErrorTime", call("/gi/getgi", token(m), "id", "7001").get("msg").asText());
        long fresh = created();
        assertTrue(call("/gi/getgi", token(fresh), "id", "7001").get("success").asBoolean());
        // Backdates timeCreate by 8 days, which is expected to put the pack outside its time
        // window.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(fresh + "@7001")),
                Update.update("entity.timeCreate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)), "giDTO");
        assertEquals("ErrorTime", call("/gi/getgi", token(fresh), "id", "7001").get("msg").asText());
    }

    @Test
    void sumsGoldSpentAndRecharged() throws Exception {
        long m = created();
        // Of these records only the negative GOLD amount from spend counts toward cost. RMB_GOLD
        // with a buy source, a positive GOLD amount and DIAMOND all leave it at 25.
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-40,\"currency\":\"RMB_GOLD\",\"source\":\"buy:3\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":40,\"currency\":\"GOLD\",\"source\":\"shop\"}"));
        processor.receive(smo(AccoutingRecordSMO.class, "{\"memberId\":" + m + ",\"accountingAmount\":-40,\"currency\":\"DIAMOND\",\"source\":\"shop\"}"));
        spend(m, 25);
        // One direct and one non-direct recharge of 5.2 are expected to add up to a recharge total
        // of 60.
        processor.receive(smo(MallRechargeSMO.class, "{\"userId\":" + m + ",\"money\":5.2,\"direct\":true}"));
        processor.receive(smo(MallRechargeSMO.class, "{\"userId\":" + m + ",\"money\":5.2,\"direct\":false}"));
        await(() -> fund(m).getInteger("cost") == 25 && fund(m).getInteger("recharge") == 60);
        // The pause lets any late message be handled, so the totals are checked again to show that
        // none of the ignored records changed them.
        Thread.sleep(200);
        assertEquals(25, fund(m).getInteger("cost"));
        assertEquals(60, fund(m).getInteger("recharge"));
    }

    @Test
    void gmViewsAndBuysForAPlayer() throws Exception {
        long m = created();
        spend(m, 50);
        await(() -> fund(m).getInteger("cost") == 50);
        // 6 gold is the amount the exchange deducts, so the GM purchase can go through.
        accounts.updateGold(m, 6);
        assertEquals(0, gm("/gigm/getgi", "memberId", "" + m, "id", "7001").get("data").get("counts").asInt());
        assertTrue(gm("/gigm/exchange", "globalId", "" + globalId(m), "id", "7001").get("success").asBoolean());
        // The GM purchase is expected to store giRank 1, and a second purchase is then refused
        // with NoPremiss.
        assertEquals(1, fund(m).getInteger("giRank"));
        assertEquals("NoPremiss", gm("/gigm/exchange", "globalId", "" + globalId(m), "id", "7001").get("msg").asText());
    }
}
