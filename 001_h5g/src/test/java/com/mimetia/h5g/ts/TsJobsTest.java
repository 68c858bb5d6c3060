package com.mimetia.h5g.ts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.account.service.AccountService;
import com.mimetia.h5g.times.service.TimesService;
import com.mimetia.h5g.ts.aggr.ThemeshopCount;
import com.mimetia.h5g.ts.dto.ThemeshopCountDTO;
import com.mimetia.h5g.ts.msg.ThemeshopProcess;
import org.apache.commons.lang3.time.FastDateFormat;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TsJobsTest extends GameletTestBase {

    @Autowired
    private ThemeshopProcess processor;
    @Autowired
    private AccountService accounts;
    @Autowired
    private TimesService times;

    private void enter(long m, String detail) {
        processor.toFindThemeshopCount(smo(ThemeshopCount.class, "{\"id\":" + m + ",\"memberId\":" + m + ",\"shopId\":1,\"lasttime\":0,\"detail\":\"" + detail + "\"}"));
    }

    private String buy(String token, String shop, String good, String amount) throws Exception {
        JsonNode answer = call("/ts/buyGold", token, "shopId", shop, "goodId", good, "amount", amount);
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText().trim();
    }

    @Test
    void storesTheCountRowOfAShop() {
        long m = newMember();
        enter(m, "{\\\"map\\\":{\\\"2\\\":1}}");
        ThemeshopCountDTO dto = mongo.findById(m + "@1", ThemeshopCountDTO.class);
        assertEquals(m, dto.getThemeshopCount().getMemberId());
        assertEquals("{\"map\":{\"2\":1}}", dto.getThemeshopCount().getDetail());
    }

    @Test
    void buysGoodsWithGoldWithinTheLimits() throws Exception {
        long m = newMember();
        String token = token(m);
        assertEquals("Please enter the store first", buy(token, "1", "1", "1"));
        enter(m, "{\\\"map\\\":{\\\"1\\\":4}}");
        assertEquals("gold account not found", buy(token, "1", "1", "1"));
        accounts.updateGold(m, 500);
        assertEquals("left not enough", buy(token, "1", "1", "6"));
        JsonNode bought = call("/ts/buyGold", token, "shopId", "1", "goodId", "1", "amount", "2").get("data");
        assertEquals("400", bought.get("userAccount").get("balance").asText());
        assertEquals(100, bought.get("themeshopGood").get("price").asInt());
        assertEquals(3, bought.get("themeshopGood").get("left").asInt());
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "THEME_SHOP", "\"typeId\":301", "\"amount\":2");
        awaitSent("bargainTrade", "\"memberId\":" + m, "\"deduct\":\"100\"", "ThemeshopBuyForGlod");
        awaitSent("updateThemeshopDao", "\"memberId\":" + m, "{\\\"map\\\":{\\\"1\\\":2}}");
        assertEquals("ok", buy(token, "1", "2", "1"));
        assertEquals("gold not enough", buy(token, "1", "1", "3"));
        assertEquals("shopId error", buy(token, "2", "1", "1"));
        assertEquals("goodId error", buy(token, "1", "9", "1"));
        assertEquals("errorAmount", buy(token, "1", "1", "0"));
    }

    @Test
    void aNewDayResetsOnlyDailyGoods() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 1000);
        enter(m, "{\\\"map\\\":{\\\"1\\\":5,\\\"2\\\":1}}");
        assertEquals("left not enough", buy(token, "1", "2", "1"));
        assertEquals("ok", buy(token, "1", "1", "5"));
    }

    @Test
    void keepsTheBoughtCountsAndTheDay() throws Exception {
        long m = newMember();
        String token = token(m);
        accounts.updateGold(m, 1000);
        enter(m, "{\\\"map\\\":{}}");
        assertEquals("ok", buy(token, "1", "2", "1"));
        int today = Integer.parseInt(FastDateFormat.getInstance("yyyyMMdd").format(times.getTime()));
        await(() -> {
            ThemeshopCount count = mongo.findById(m + "@1", ThemeshopCountDTO.class).getThemeshopCount();
            return count.getLasttime() == today && "{\"map\":{\"2\":1}}".equals(count.getDetail());
        });
        assertEquals("left not enough", buy(token, "1", "2", "1"));
    }
}
