/*
 * Tests for the invite-friend activity served under /ifc. They cover level rewards, the one-time
 * character claim, how invites are counted, GM progress changes and the tokenless automation
 * endpoint. Invites arrive as messages through IFCProcesser, so the activity is read again with
 * await until they show up.
 */
package com.mimetia.h5g.ifc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.ifc.msg.IFCProcesser;
import com.mimetia.h5g.smo.statistics.InvitedMemberUpdateSMO;
import com.mimetia.h5g.smo.statistics.MemberInviteSMO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class IfcJobsTest extends GameletTestBase {

    @Autowired
    private IFCProcesser processor;

    /**
     * Reads the activity object from the player's /ifc/myifc response.
     */
    private JsonNode activity(String token) throws Exception {
        return call("/ifc/myifc", token).get("data").get("activity");
    }

    private void invite(long inviter, long invited) {
        processor.receive(smo(MemberInviteSMO.class, "{\"inviterId\":" + inviter + ",\"invitedId\":" + invited + "}"));
    }

    @Test
    void claimsLevelRewardsAndTheCharacterOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        // A new member sees three reward levels. The character claim is refused until progress is
        // raised.
        assertEquals(3, activity(token).get("levelRewards").size());
        assertEquals("can not take reward", call("/ifc/takechar", token).get("msg").asText());
        // Setting progress to 3 makes all three levels claimable.
        gm("/ifcgm/setprogress", "mid", "" + m, "steppingCount", "3");
        assertEquals(3, activity(token).get("levelsToTakeReward").size());
        // Level 0 pays prop 43 and sends an ifcRewards message tagged IFC_TAKE_REWARD. A second
        // claim of the same level is refused.
        assertEquals(43, call("/ifc/takereward", token, "level", "0").get("data").get("rewards").get(0).get("data").get("pid").asInt());
        awaitSent("ifcRewards", "" + globalId(m), "IFC_TAKE_REWARD", "\"typeId\":43");
        assertEquals("can not take reward", call("/ifc/takereward", token, "level", "0").get("msg").asText());
        // The character claim pays character 201 once. A repeat is refused and charTaken turns
        // true.
        assertEquals(201, call("/ifc/takechar", token).get("data").get("rewards").get(0).get("data").get("cid").asInt());
        assertEquals("can not take reward", call("/ifc/takechar", token).get("msg").asText());
        assertTrue(activity(token).get("charTaken").asBoolean());
    }

    @Test
    void countsEachInvitedFriendOnce() throws Exception {
        long m = newMember();
        String token = token(m);
        // The activity is opened before any invite is sent.
        activity(token);
        // The repeated invite of m+1 and the invite of m+3 by another inviter must not count,
        // which leaves exactly two invited members.
        invite(m, m + 1);
        invite(m, m + 1);
        invite(m, m + 2);
        invite(newMember(), m + 3);
        await(() -> call2(token).get("invitedMembers").size() == 2);
        // The pause gives the ignored invites time to be handled before progress is checked as 2.
        Thread.sleep(200);
        assertEquals(2, activity(token).get("progress").asInt());
        // The update for invited member m+2 replaces its stored avatar, which then shows in the
        // list.
        processor.receive(smo(InvitedMemberUpdateSMO.class, "{\"inviterId\":" + m + ",\"invitedId\":" + (m + 2) + ",\"avatar\":\"a.png\"}"));
        await(() -> call2(token).get("invitedMembers").toString().contains("a.png"));
    }

    @Test
    void gmStepsProgressAndTheAutomationTakesEveryLevel() throws Exception {
        long m = newMember();
        activity(token(m));
        gm("/ifcgm/setprogress", "mid", "" + m, "steppingCount", "1");
        assertEquals(1, activity(token(m)).get("progress").asInt());
        long auto = newMember();
        // The automation call needs no token and takes the member by globalId. It raises progress
        // to 3 and claims every level, so the second call finds nothing left and returns the error
        // text.
        JsonNode done = call("/ifcAuto/getAllProgressReward", null, "globalId", "" + globalId(auto)).get("data");
        assertEquals(3, done.get("progress").asInt());
        assertEquals(0, done.get("levelsToTakeReward").size());
        assertEquals("takeReward is empty !!!", call("/ifcAuto/getAllProgressReward", null, "globalId", "" + globalId(auto)).get("msg").asText());
    }

    /**
     * Wraps the checked exception from activity so the call can be used inside an await lambda.
     */
    private JsonNode call2(String token) {
        try {
            return activity(token);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
