/*
 * Tests the mystery shop. Per-member shop state lives in mysteryShopDTO and gold lives in
 * memberGoldAccountDTO. The /ms endpoints show the shelf, refresh it for gold or by ad, and sell
 * goods. An ad refresh completes only when an IncentiveOrderSMO with the ad's order id reaches
 * MysteryShopProcessor. Several tests rewind the stored daily date and ad count to force the
 * new-day reset. The last two tests reload the template, once by GM call and once by moving the
 * template file away and back.
 */
package com.mimetia.h5g.ms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.ms.aggr.MysteryShopMainTemplate;
import com.mimetia.h5g.ms.msg.MysteryShopProcessor;
import com.mimetia.h5g.ms.service.MysteryShopTemplateService;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.util.ResourceUtils;

class MsJobsTest extends GameletTestBase {

    @Autowired
    private MysteryShopProcessor processor;
    @Autowired
    private MysteryShopTemplateService templates;
    @Autowired
    private AccountService accounts;

    private Document shop(long m) {
        return mongo.findById(m, Document.class, "mysteryShopDTO");
    }

    /**
     * The balance is stored as a string, so it is compared against String.valueOf.
     */
    private String gold(long m) {
        return mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class)
                .get("goldAccount", Document.class).getString("balance");
    }

    private JsonNode view(String token) throws Exception {
        return call("/ms/mysteryShop", token).get("data").get("mysteryShop");
    }

    @Test
    void shopShowsTwoShelvesAndResetsAdCountsOnANewDay() throws Exception {
        long m = newMember();
        accounts.updateGold(m, 120);
        JsonNode shop = view(token(m));
        assertEquals(120, shop.get("gold").asInt());
        assertEquals(50, shop.get("normalRefreshGold").asInt());
        assertEquals(1, shop.get("grids").get(0).get("position").asInt());
        assertEquals(2, shop.get("grids").get(1).get("position").asInt());
        // Rewinds daily to 20200101 with zero ads left. The next view is expected to reset the
        // count to 3 and also store that 3.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("daily", 20200101).set("dailyAdCount", 0), "mysteryShopDTO");
        assertEquals(3, view(token(m)).get("adCount").asInt());
        assertEquals(3, shop(m).getInteger("dailyAdCount"));
    }

    @Test
    void goldRefreshesTheShelf() throws Exception {
        long m = newMember();
        String token = token(m);
        // Refresh type 1 costs 50. With 0 gold it fails, and with 60 it leaves 10 and sends deduct
        // 50, after which a second try fails. Type 3 is refused for gold. Type 2 is accepted and
        // reports gold 0.
        assertEquals("insufficientGold", call("/ms/refresh", token, "type", "1").get("msg").asText());
        accounts.updateGold(m, 60);
        assertEquals(10, call("/ms/refresh", token, "type", "1").get("data").get("mysteryShop").get("gold").asInt());
        awaitSent("msExchange", "\"memberId\":" + m, "\"deduct\":\"50\"");
        assertEquals("insufficientGold", call("/ms/refresh", token, "type", "1").get("msg").asText());
        assertEquals("insufficientGold", call("/ms/refresh", token, "type", "3").get("msg").asText());
        assertEquals(0, call("/ms/refresh", token, "type", "2").get("data").get("mysteryShop").get("gold").asInt());
    }

    @Test
    void anAdRefreshReplacesTheShelfWhenTheOrderCompletes() throws Exception {
        long m = newMember();
        String token = token(m);
        // A new ad refresh reports 2 ads left. The prepared shelf waits in adGoods until the order
        // completes. It then moves into goods, adGoods empties, and the count stays 2.
        JsonNode ad = call("/ms/adRefresh", token).get("data").get("mysteryShopAd");
        assertEquals("ad", ad.get("type").asText());
        assertEquals(2, ad.get("adCount").asInt());
        String order = ad.get("orderId").asText();
        awaitSent("msIncentive", order, "\"globalId\":" + globalId(m));
        Document adGoods = shop(m).get("adGoods", Document.class);
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"rewardType\":\"msIncentiveReward\"}"));
        await(() -> shop(m).get("adGoods", Document.class).isEmpty());
        assertEquals(adGoods, shop(m).get("goods", Document.class));
        assertEquals(2, shop(m).getInteger("dailyAdCount"));
        // With the count forced to 0, a further ad refresh is refused.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("dailyAdCount", 0), "mysteryShopDTO");
        assertEquals("insufficientAdCount", call("/ms/adRefresh", token).get("msg").asText());
    }

    @Test
    void anAdRefreshOnANewDayUsesTheFreshAllowance() throws Exception {
        long m = newMember();
        String token = token(m);
        view(token);
        // On a new day the count resets to 3 before the refresh, so the refresh reports 3 - 1 = 2.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)), Update.update("daily", 20200101).set("dailyAdCount", 0), "mysteryShopDTO");
        assertEquals(2, call("/ms/adRefresh", token).get("data").get("mysteryShopAd").get("adCount").asInt());
    }

    @Test
    void buyingEveryItemPaysTheDiscountPriceAndRestocks() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 1000);
        JsonNode grids = view(token).get("grids");
        // goodsId 9_9 is refused with insufficientGold.
        assertEquals("insufficientGold", call("/ms/buy", token, "goodsId", "9_9").get("msg").asText());
        int paid = 0;
        JsonNode last = null;
        // Buys every grid and sums each discountPrice into paid. Each msTrade message must carry
        // the item's archiveId and its deduct. The balance, the last answer's gold and the summed
        // priceDiscount of the trade records must all match 1000 - paid.
        for (JsonNode grid : grids) {
            last = call("/ms/buy", token, "goodsId", grid.get("goodsId").asText()).get("data");
            paid += grid.get("discountPrice").asInt();
            awaitSent("msTrade", "\"memberId\":" + m, "\"itemId\":" + grid.get("goods").get("data").get("archiveId").asInt(),
                    "\"deduct\":\"" + grid.get("discountPrice").asInt() + "\"");
        }
        assertEquals(String.valueOf(1000 - paid), gold(m));
        assertEquals(1000 - paid, last.get("gold").asInt());
        assertTrue(last.get("buyFinish").asBoolean());
        awaitSent("msReward", last.get("rewards").get("orderId").asText(), "MS_REWARD");
        assertEquals(paid, mongo.find(Query.query(Criteria.where("memberId").is(m)), Document.class, "mysteryShopTradeDTO").stream()
                .mapToInt(trade -> trade.getInteger("priceDiscount")).sum());
        // Every goods status must end in "|false" after the full purchase.
        shop(m).get("goods", Document.class).values().forEach(status -> assertTrue(status.toString().endsWith("|false")));
        String first = grids.get(0).get("goodsId").asText();
        // Guarded by containsKey because the first goodsId may not be on the shelf after
        // restocking. If it is, one more buy does not finish the shelf, and the next is refused
        // for gold.
        if (shop(m).get("goods", Document.class).containsKey(first)) {
            assertFalse(call("/ms/buy", token, "goodsId", first).get("data").get("buyFinish").asBoolean());
            assertEquals("insufficientGold", call("/ms/buy", token, "goodsId", first).get("msg").asText());
        }
    }

    @Test
    void gmReloadsTheTemplate() throws Exception {
        // The GM reload must swap in a new template object with id 1. The same path called without
        // a token and with secret "x" is expected to answer null.
        MysteryShopMainTemplate before = templates.getLastMysteryShopMainTemplate();
        assertTrue(gm("/msgm/updateMysteryShop").get("success").asBoolean());
        assertNotSame(before, templates.getLastMysteryShopMainTemplate());
        assertEquals(1, templates.getLastMysteryShopMainTemplate().getId());
        assertNull(call("/msgm/updateMysteryShop", null, "secret", "x"));
    }

    @Test
    void theWatcherReloadsTheTemplateWhenTheFileIsCreatedAgain() throws Exception {
        // Moves the template aside for 10.5 s and then back, so the file is created again. finally
        // puts the file back even if the sleep is interrupted. The loop then polls up to 240 * 50
        // ms = 12 s for a new template instance.
        File file = ResourceUtils.getFile("classpath:tpl/tpl_mysteryshop.xlsx");
        Path aside = Files.createTempFile("ms", ".xlsx");
        MysteryShopMainTemplate before = templates.getLastMysteryShopMainTemplate();
        Files.move(file.toPath(), aside, StandardCopyOption.REPLACE_EXISTING);
        try {
            Thread.sleep(10_500);
        } finally {
            Files.move(aside, file.toPath());
        }
        for (int i = 0; i < 240 && templates.getLastMysteryShopMainTemplate() == before; i++) {
            Thread.sleep(50);
        }
        assertNotSame(before, templates.getLastMysteryShopMainTemplate());
    }
}
