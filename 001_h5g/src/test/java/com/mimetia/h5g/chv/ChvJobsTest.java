/*
 * Tests VIP-grade gift activities (2001 to 2003) by setting a member's VIP level through
 * ChVipProcess, feeding recharge messages to it, and reading the view and claim endpoints together
 * with the memberChActivityDTO records. A gift becomes claimable once the stored grade and the
 * recharged money both qualify. A claim sends a reward message and marks the gift as taken.
 * Recharges are processed asynchronously, so stored money is polled, while level changes are
 * checked right away.
 */
package com.mimetia.h5g.chv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.chv.msg.ChVipProcess;
import com.mimetia.h5g.chv.msg.MemberChVipSMO;
import com.mimetia.h5g.smo.mall.MallRechargeSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ChvJobsTest extends GameletTestBase {

    @Autowired
    private ChVipProcess process;

    private void level(long m, int level) throws Exception {
        process.toVipLevel(smo(MemberChVipSMO.class, "{\"mid\":" + m + ",\"level\":" + level + "}"));
    }

    private int money(long m, int id) {
        Document dto = mongo.findById(m + "@" + id, Document.class, "memberChActivityDTO");
        // Returns -1 when the member has no record for that activity, so the polls wait until the
        // record exists.
        return dto == null ? -1 : dto.get("entity", Document.class).getInteger("money");
    }

    private void recharge(long m, String extra) {
        process.receive(smo(MallRechargeSMO.class, "{\"globalId\":\"" + globalId(m) + "\",\"userId\":" + m + "," + extra + "}"));
    }

    private String states(String token, String id) throws Exception {
        StringBuilder states = new StringBuilder();
        // Joins the gotState of every gift into one string, one digit per gift in view order.
        call("/vipact/getvip", token, "id", id).get("data").get("chvMemberVo").forEach(v -> states.append(v.get("gotState").asInt()));
        return states.toString();
    }

    private String gift(String token, String id, String task) throws Exception {
        JsonNode answer = call("/vipact/getgift", token, "id", id, "taskId", task);
        return answer.get("success").asBoolean() ? "ok" : answer.get("msg").asText();
    }

    @Test
    void claimsGiftsOfTheReachedGradeAndRecharge() throws Exception {
        long m = newMember();
        String t = token(m);
        level(m, 2);
        // At grade 2 with no recharge the gift is in state 0, and claiming it fails.
        assertEquals("0", states(t, "2002"));
        assertEquals("receive error", gift(t, "2002", "1"));
        recharge(m, "\"money\":6");
        await(() -> money(m, 2002) == 6);
        // A recharge of 6 moves the gift to state 1, and it can then be claimed once.
        assertEquals("1", states(t, "2002"));
        assertEquals("ok", gift(t, "2002", "1"));
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(m), "CHANGE_VIP_GIFT", "\"typeId\":68");
        assertEquals("member is draw", gift(t, "2002", "1"));
        // State 2 means claimed, and any repeat claim is refused.
        assertEquals("2", states(t, "2002"));
        assertEquals("errorId", gift(t, "2002", "5"));
        assertEquals("id error", gift(t, "2099", "1"));
        // Activity 2001 shows its first three gifts as 1, 1 and 0, and claiming the third fails.
        assertEquals("110", states(t, "2001").substring(0, 3));
        assertEquals("receive error", gift(t, "2001", "3"));
    }

    @Test
    void rechargesAddToEveryOpenActivity() throws Exception {
        long m = newMember();
        level(m, 1);
        // The direct recharge of 100 is not counted, and 6.9 counts as 6 in both 2001 and 2002.
        recharge(m, "\"money\":100,\"direct\":true");
        recharge(m, "\"money\":6.9");
        await(() -> money(m, 2001) == 6 && money(m, 2002) == 6);
        // Adding 4 brings 2001 and 2003 to 10.
        recharge(m, "\"money\":4");
        await(() -> money(m, 2001) == 10 && money(m, 2003) == 10);
    }

    @Test
    void countsAFirstRechargeWithoutAStoredLevel() throws Exception {
        long m = newMember();
        // A recharge counts even with no stored VIP level, but the gift stays unclaimable in state
        // 0.
        recharge(m, "\"money\":6");
        await(() -> money(m, 2002) == 6);
        assertEquals("0", states(token(m), "2002"));
    }

    @Test
    void storesTheVipLevel() throws Exception {
        long m = newMember();
        // A later level overwrites an earlier one. Viewing an activity copies the stored level
        // into its vipGrade.
        level(m, 3);
        level(m, 1);
        assertEquals(1, mongo.findById(String.valueOf(m), Document.class, "memberChVipLevelDTO").get("entity", Document.class).getInteger("level"));
        call("/vipact/getvip", token(m), "id", "2001");
        assertEquals(1, mongo.findById(m + "@2001", Document.class, "memberChActivityDTO").get("entity", Document.class).getInteger("vipGrade"));
    }
}
