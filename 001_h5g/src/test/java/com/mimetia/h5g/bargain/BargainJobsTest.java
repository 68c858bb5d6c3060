/*
 * Runs bargain deals 5001 and 5002: listing, opening a deal (which issues an ad incentive order),
 * ad orders adding tickets, cutting the price, a daily deal with a price floor, buying with gold,
 * and GM versions of these calls. Deal state is stored per member as BargainDTO under
 * "bargainId@memberId", and the gold balance is read from "memberGoldAccountDTO".
 */
package com.mimetia.h5g.bargain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.bargain.dto.BargainDTO;
import com.mimetia.h5g.bargain.msg.BargainProcessor;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BargainJobsTest extends GameletTestBase {

    @Autowired
    private BargainProcessor processor;
    @Autowired
    private AccountService accounts;

    /**
     * The balance is stored as a string, so callers compare it with String.valueOf.
     */
    private String balance(long m) {
        return mongo.findById(m, Document.class, "memberGoldAccountDTO").get("entity", Document.class).get("goldAccount", Document.class).getString("balance");
    }

    private JsonNode cut(String token, String id) throws Exception {
        return call("/bargain/bargainOnce", token, "bargainId", id).get("data");
    }

    @Test
    void listsOpenDeals() throws Exception {
        assertEquals("[5001,5002]", call("/bargain/getAvailList", token(newMember())).get("data").get("availList").toString());
    }

    @Test
    void cutsThePriceAndCountsAdTickets() throws Exception {
        long m = newMember();
        String t = token(m);
        // Cutting a deal that was never opened with getBargain gives dataError.
        assertEquals("dataError", call("/bargain/bargainOnce", t, "bargainId", "5001").get("msg").asText());
        JsonNode deal = call("/bargain/getBargain", t, "bargainId", "5001").get("data");
        // Deal 5001 opens at price 600 with 5 cuts to go and the name AWM.
        assertEquals("600 5 AWM", deal.get("price") + " " + deal.get("nextCount") + " " + deal.get("name").asText());
        String order = deal.get("incentiveOrderId").asText();
        awaitSent("ticketBargainIncentive", "\"globalId\":" + globalId(m), order);
        // An order for the issued id adds one ticket; an order with an unknown id adds none, so
        // the stored ticket count is 1.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\",\"rewardType\":\"bargain\"}"));
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"unknown\",\"globalId\":" + globalId(m) + ",\"actionType\":\"ad\",\"rewardType\":\"bargain\"}"));
        assertEquals(1, mongo.findById("5001@" + m, BargainDTO.class).getEntity().getTicket());
        // The price after each cut must equal 600 minus the sum of cutSum so far. cutSum equals
        // cutBasic on cuts 1 to 4 and is twice cutBasic on cut 5.
        int price = 600;
        for (int i = 1; i <= 5; i++) {
            JsonNode once = cut(t, "5001");
            int basic = once.get("cutBasic").asInt();
            assertEquals(i == 5 ? 2 * basic : basic, once.get("cutSum").asInt());
            price -= once.get("cutSum").asInt();
            assertEquals(price, once.get("price").asInt());
        }
        // An unknown deal id gives invalidBargainId.
        assertEquals("invalidBargainId", call("/bargain/getBargain", t, "bargainId", "5999").get("msg").asText());
    }

    @Test
    void dailyDealCutsTenfoldOncePerDayDownToItsFloor() throws Exception {
        String t = token(newMember());
        call("/bargain/getBargain", t, "bargainId", "5002");
        JsonNode first = cut(t, "5002");
        // The first cut on 5002 is ten times cutBasic and brings the price to 50. A second cut the
        // same day cuts 0 and leaves it at 50.
        assertEquals("50 10", first.get("price") + " " + first.get("cutSum").asInt() / first.get("cutBasic").asInt());
        JsonNode second = cut(t, "5002");
        assertEquals("50 0", second.get("price") + " " + second.get("cutSum"));
    }

    @Test
    void buysAtTheCutPriceWithGold() throws Exception {
        long m = newMember();
        String t = token(m);
        call("/bargain/getBargain", t, "bargainId", "5001");
        // One cut, then buying with no gold gives insufficientGold.
        int price = cut(t, "5001").get("price").asInt();
        assertEquals("insufficientGold", call("/bargain/buy", t, "bargainId", "5001").get("msg").asText());
        // With 1000 gold the buy goes through at the cut price, the reward is weapon 125, and the
        // balance drops by exactly that price.
        accounts.updateGold(m, 1000);
        JsonNode bought = call("/bargain/buy", t, "bargainId", "5001").get("data");
        assertEquals(price + " 125", bought.get("price") + " " + bought.get("rewards").get(0).get("data").get("wid"));
        assertEquals(String.valueOf(1000 - price), balance(m));
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"" + price + "\"");
        awaitSent("bargainReward", "\"globalId\":" + globalId(m), "\"typeId\":125", "BARGAIN_GOLD");
        // Once a deal is bought, both buying and cutting it again give hasBought.
        assertEquals("hasBought", call("/bargain/buy", t, "bargainId", "5001").get("msg").asText());
        assertEquals("hasBought", call("/bargain/bargainOnce", t, "bargainId", "5001").get("msg").asText());
    }

    @Test
    void gmReloadsTheRules() throws Exception {
        assertEquals("true", gm("/bargaingm/updateBargainRule").get("data").get("result").asText());
        assertEquals(2, call("/bargain/getAvailList", token(newMember())).get("data").get("availList").size());
    }

    @Test
    void gmViewsCutsAndBuysForAPlayer() throws Exception {
        long m = newMember();
        String mid = String.valueOf(m), gid = String.valueOf(globalId(m));
        // The GM sees deal 5002 at 100. One cut takes it to 50, and buying with 60 gold leaves
        // "10" (60 - 50).
        assertEquals(100, gm("/bargaingm/getBargain", "memberId", mid, "bargainId", "5002").get("data").get("price").asInt());
        assertEquals(50, gm("/bargaingm/bargainOnce", "memberId", mid, "globalId", gid, "bargainId", "5002").get("data").get("price").asInt());
        accounts.updateGold(m, 60);
        assertEquals(50, gm("/bargaingm/buy", "globalId", gid, "bargainId", "5002").get("data").get("price").asInt());
        assertEquals("10", balance(m));
        // With no token and a wrong secret the call gives null.
        assertNull(call("/bargaingm/buy", null, "globalId", gid, "bargainId", "5002", "secret", "wrong"));
    }
}
