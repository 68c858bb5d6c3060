/*
 * Checks member action hints. Each hint count is stored as a memberActionHintDTO document with id
 * "memberId@action". Counts are written by service calls or by messages through MahMsgProcesser,
 * and /mah/allhints lists them.
 */
package com.mimetia.h5g.mah;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.mah.msg.MahMsgProcesser;
import com.mimetia.h5g.mah.service.MemberActionHintsService;
import com.mimetia.h5g.smo.friend.FriendHintsSMO;
import com.mimetia.h5g.smo.gamelet.MemberAdVipSMO;
import com.mimetia.h5g.smo.ww.FSSMemberSeasonsSMO;
import com.mimetia.h5g.smo.ww.FSSTasksSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class MahJobsTest extends GameletTestBase {

    @Autowired
    private MahMsgProcesser processor;
    @Autowired
    private MemberActionHintsService service;

    /**
     * Returns -1 when no document exists yet. This lets awaits tell "not written" apart from a
     * stored count of zero.
     */
    private int amount(long m, String action) {
        Document hint = mongo.findById(m + "@" + action, Document.class, "memberActionHintDTO");
        return hint == null ? -1 : hint.getInteger("hintAmount");
    }

    @Test
    void allHintsListsTheElevenActionsWithStoredAmounts() throws Exception {
        long m = newMember();
        // The monthly card count of 2 must show at index 7 of the eleven hints, with uiId 69.
        // Index 0, never set here, must read 0.
        service.updateMemberActionHintsForMonthlyCard(m, 2);
        service.updateMemberActionHintsForHGM(m, 4);
        JsonNode hints = call("/mah/allhints", token(m)).get("data").get("hints");
        assertEquals(11, hints.size());
        assertEquals("takeMonthlyCardRewards", hints.get(7).get("actionType").asText());
        assertEquals(2, hints.get(7).get("hintAmount").asInt());
        assertEquals(69, hints.get(7).get("uiId").asInt());
        assertEquals(0, hints.get(0).get("hintAmount").asInt());
    }

    @Test
    void listenersKeepCountsAndTellListenersTheStateChanged() throws Exception {
        long m = newMember();
        // Levels 2 plus daily 3 gives takeAdVipDailyRewards 3 and takeAdVipRewards 2 + 3 = 5.
        processor.receive(smo(MemberAdVipSMO.class, "{\"memberId\":" + m + ",\"toTakeRewardLevelsCount\":2,\"dailyLevelRewardsCount\":3}"));
        await(() -> amount(m, "takeAdVipDailyRewards") == 3);
        assertEquals(5, amount(m, "takeAdVipRewards"));
        // After a second message carrying 9 levels and pdd 1, the asserted takeAdVipLevelReward is
        // still 2.
        processor.receive(smo(MemberAdVipSMO.class, "{\"memberId\":" + m + ",\"toTakeRewardLevelsCount\":9,\"pdd\":1}"));
        processor.receive(smo(FriendHintsSMO.class, "{\"memberId\":" + m + ",\"count\":1}"));
        await(() -> amount(m, "friendshipInside") == 1);
        assertEquals(2, amount(m, "takeAdVipLevelReward"));
        awaitSent("memberStateUpdated", "\"memberId\":" + m, "memberActionHints");
    }

    @Test
    void fssRewardsHintIsTasksPlusLevelRewards() throws Exception {
        long m = newMember();
        // Two tasks and then one level reward give takeFSSRewards 2 + 1 = 3. takeFSSLevelRewards
        // holds only the 1.
        processor.receive(smo(FSSTasksSMO.class, "{\"memberId\":" + m + ",\"toTakeRewardTaskCount\":2}"));
        await(() -> amount(m, "takeFSSRewards") == 2);
        processor.receive(smo(FSSMemberSeasonsSMO.class, "{\"memberId\":" + m + ",\"toTakeLevelRewardCount\":1}"));
        await(() -> amount(m, "takeFSSRewards") == 3);
        assertEquals(1, amount(m, "takeFSSLevelRewards"));
    }
}
