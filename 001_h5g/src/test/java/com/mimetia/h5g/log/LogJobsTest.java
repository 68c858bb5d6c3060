/*
 * Exercises the log module end to end. The first test goes through the /log/logjump HTTP endpoint,
 * and the second calls LogService directly once for each activity kind. Both then wait for a
 * logActivity message that carries the member's id and the expected field fragments. Each test
 * makes a fresh member, so the member id ties the awaited message to that run.
 */
package com.mimetia.h5g.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.log.service.LogService;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.template.service.ItemDisplayService;
import com.mimetia.h5g.ww.service.TemplateService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class LogJobsTest extends GameletTestBase {

    @Autowired
    private LogService logs;
    @Autowired
    private TemplateService templates;

    @Test
    void logsAJumpToAShop() throws Exception {
        long m = newMember();
        // The jump is reported with id 2001 and shop 7, so the sent message must show shopId=7 and
        // the jump type.
        assertEquals(true, call("/log/logjump", token(m), "id", "2001", "shopId", "7").get("success").asBoolean());
        awaitSent("logActivity", "\"memberId\":" + m, "shopId=7", "\"type\":\"jump\"");
    }

    @Test
    void recordsActivityAnalyticsForOtherModules() throws Exception {
        long m = newMember();
        logs.exposure(m, 11);
        logs.currencyConsume(m, 12, 30, Currency.GOLD.getValue());
        logs.itemConsume(m, 13, 3, 43, 2);
        logs.process(m, 14, 1, 5, 9);
        logs.other(m, 15, "swap", 4);
        // Points at item template 125 so that reward() gets the rewards resolved through the
        // template display map. The awaited message must then carry that item's display name and
        // num=1.
        UniformItemLocator awm = new UniformItemLocator(1, 125, 0, false);
        logs.reward(m, 16, ItemDisplayService.resolveItemDisplay(awm, templates.getiItemDisplayMap()).getRewards());
        awaitSent("logActivity", "\"memberId\":" + m, "action='exposure'");
        awaitSent("logActivity", "\"memberId\":" + m, "action='goldConsume', value=30");
        awaitSent("logActivity", "\"memberId\":" + m, "action='itemConsume', value=3, value=43, value=2");
        awaitSent("logActivity", "\"memberId\":" + m, "process=1, mid=5, value=9", "\"type\":\"mission\"");
        awaitSent("logActivity", "\"memberId\":" + m, "action='swap', value=4", "\"type\":\"other\"");
        awaitSent("logActivity", "\"memberId\":" + m, "AWM（永久）", "num=1");
    }
}
