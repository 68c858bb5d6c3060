/*
 * Runs lottery 4001: single and ten-fold draws paid with tickets, tickets earned from recharges, a
 * GM grant and a GM rule reload. Tickets come in three ways: through the injected service, through
 * recharge messages handed straight to the message processor, and through the GM endpoint. The
 * effects are always read back through /adl/myadl.
 */
package com.mimetia.h5g.adl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.dml.action.IntegerUserActionContent;
import com.mimetia.dml.action.StringUserActionType;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.adl.msg.ADLMsgProcesser;
import com.mimetia.h5g.adl.service.ActionDynamicLotteryService;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AdlJobsTest extends GameletTestBase {

    @Autowired
    private ActionDynamicLotteryService service;
    @Autowired
    private ADLMsgProcesser processer;

    private JsonNode myadl(String token) throws Exception {
        return call("/adl/myadl", token, "id", "4001").get("data");
    }

    /**
     * Gives "rewards@exp" when the call succeeds and the failure msg otherwise, so one string
     * covers both outcomes. "2@1" means two rewards and exp 1.
     */
    private String draw(String path, String token) throws Exception {
        JsonNode answer = call(path, token, "id", "4001");
        return answer.get("success").asBoolean() ? answer.get("data").get("rewards").size() + "@" + answer.get("data").get("exp") : answer.get("msg").asText();
    }

    @Test
    void drawsOnceOrTenTimesWithTickets() throws Exception {
        long m = newMember();
        String t = token(m);
        assertEquals("canNotDraw", draw("/adl/draw", t));
        // A new member sees three level thresholds, no draws left and act type 0. Each myadl call
        // here is a separate request.
        assertEquals("[100,200,300] 0 0", myadl(t).get("levelExps") + " " + myadl(t).get("drawCountsLeft") + " " + myadl(t).get("actType"));
        // A recharge action of 660 gives enough tickets for the single draw and one ten-fold draw
        // but not a second ten-fold draw. Exp goes from 1 to 11, adding one per draw, and each
        // draw yields two rewards (20 for ten draws).
        service.addTicketsByAction(m, new StringUserActionType("recharge"), new IntegerUserActionContent(660), System.currentTimeMillis());
        assertEquals("2@1", draw("/adl/draw", t));
        assertEquals("20@11", draw("/adl/drawten", t));
        assertEquals("canNotDraw", draw("/adl/drawten", t));
        awaitSent("adlReward", "\"globalId\":" + globalId(m), "ADL_REWARD", "\"typeId\":402");
        // An unknown lottery id is answered with lotteryNotFound instead of data.
        assertEquals("lotteryNotFound", call("/adl/myadl", t, "id", "4999").get("msg").asText());
    }

    @Test
    void rechargesGrantTicketsKeepingChange() throws Exception {
        long m = newMember();
        String t = token(m);
        String recharge = "{\"globalId\":\"" + globalId(m) + "\",\"userId\":" + m;
        myadl(t);
        // Two CNY recharges, 6 and 100, the second marked direct. Together they bring goldNum to
        // 60.
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":6,\"moneyType\":\"CNY\"}"));
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":100,\"moneyType\":\"CNY\",\"direct\":true}"));
        // Messages are handled asynchronously, so the test polls. An exception from the call
        // counts as not yet, so a transient failure means another try rather than a failed test.
        await(() -> {
            try {
                return myadl(t).get("goldNum").asInt() == 60;
            } catch (Exception e) {
                return false;
            }
        });
        // A recharge of 8.5 with no money type raises goldNum from 60 to 123, and the total leaves
        // 2 draws.
        processer.receive(smo(MallRechargeSMO.class, recharge + ",\"money\":8.5}"));
        await(() -> {
            try {
                return myadl(t).get("goldNum").asInt() == 123;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, myadl(t).get("drawCountsLeft").asInt());
    }

    @Test
    void gmGrantsTicketsAsARecharge() throws Exception {
        long m = newMember();
        // A GM grant of 130 gold, handled as a recharge, also leaves 2 draws, the same as 123 gold
        // above.
        assertTrue(gm("/adlgm/addticketsbyrecharge", "mid", String.valueOf(m), "gold", "130").get("success").asBoolean());
        assertEquals(2, myadl(token(m)).get("drawCountsLeft").asInt());
        // With no token and a wrong secret the call gives null, and goldNum stays at 130, so the
        // rejected grant added nothing.
        assertNull(call("/adlgm/addticketsbyrecharge", null, "mid", String.valueOf(m), "gold", "600", "secret", "wrong"));
        assertEquals(130, myadl(token(m)).get("goldNum").asInt());
    }

    @Test
    void gmReloadsTheRules() throws Exception {
        assertTrue(gm("/adlgm/updatedynamiclotterytemplate").get("success").asBoolean());
        assertEquals(3, myadl(token(newMember())).get("levelExps").size());
    }
}
