/*
 * Tests first-win offers for hunting levels. HFWMsgProcesser is fed room, bounty, login,
 * participation and new-item messages, and the test checks the firstWinOpportunity and
 * memberFirstWinState messages sent out. HTGFirstWinService is queried directly to show when no
 * offer is made. Daily state is read from memberHTGFirstWinState, and owned rewards are read from
 * memberHTGFirstWinRewardsState. Owned rewards are then expected to show as gained in
 * /hfw/firstwinlevels and to change the item offered.
 */
package com.mimetia.h5g.hfw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.hfw.msg.HFWMsgProcesser;
import com.mimetia.h5g.hfw.service.HTGFirstWinService;
import com.mimetia.h5g.smo.htg.HTGBountyRewardSMO;
import com.mimetia.h5g.smo.htg.MainLevelsRoomSMO;
import com.mimetia.h5g.smo.htg.ParticipateFirstWinSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class HfwJobsTest extends GameletTestBase {

    @Autowired
    private HFWMsgProcesser processor;
    @Autowired
    private HTGFirstWinService service;

    /**
     * Loads the stored daily first-win state, keyed by member id.
     */
    private Document state(long m) {
        return mongo.findById(m, Document.class, "memberHTGFirstWinState");
    }

    @Test
    void listsFirstWinLevelsByRuleType() throws Exception {
        long m = newMember();
        JsonNode levels = call("/hfw/firstwinlevels", token(m)).get("data").get("levels");
        // A fresh member sees one level with three rewards, none of them gained yet.
        assertEquals(1, levels.size());
        assertEquals(3, levels.get(0).get("rewards").size());
        assertFalse(levels.get(0).get("rewards").get(0).get("gained").asBoolean());
        // The second listing endpoint uses another rule type and is expected to start at level id
        // 2.
        assertEquals(2, call("/hfw/firstwinlevels2", token(m)).get("data").get("levels").get(0).get("id").asInt());
    }

    @Test
    void offersFirstWinChancesAfterRunsAndBounties() throws Exception {
        long m = newMember();
        // A non-bounty room on level 1 at difficulty 2 holding only this member is expected to
        // produce an HTG_FIRSTWIN offer.
        String room = "{\"roomId\":1,\"levelId\":1,\"difficultyId\":2,\"bounty\":false,\"players\":[{\"globalId\":" + globalId(m) + "}]}";
        processor.receive(smo(MainLevelsRoomSMO.class, room));
        JsonNode chance = awaitSent("firstWinOpportunity", "\"memberId\":" + m, "HTG_FIRSTWIN");
        assertEquals(48, chance.get("allItems").get(1).get("typeId").asInt());
        // A bounty reward for item 402 is expected to produce an HTG_BFIRSTWIN offer that leads
        // with that same type id.
        processor.receive(smo(HTGBountyRewardSMO.class, "{\"globalId\":" + globalId(m) + ",\"levelId\":1,\"difficultyId\":259,\"difficulty\":3,\"tid\":402,\"num\":2}"));
        assertEquals(402, awaitSent("firstWinOpportunity", "\"memberId\":" + m, "HTG_BFIRSTWIN").get("allItems").get(0).get("typeId").asInt());
        // These argument combinations differ from the room and bounty above, and each is expected
        // to yield no offer.
        assertNull(service.getFirstWinOpportunity(m, System.currentTimeMillis(), 1, 9));
        assertNull(service.getFirstWinOpportunity(m, System.currentTimeMillis(), 7, 1));
        assertNull(service.getBountyFirstWinOpportunity(m, System.currentTimeMillis(), 1, 259, 2, 402, 1));
    }

    @Test
    void keepsTheDailyStateAndParticipation() throws Exception {
        long m = newMember();
        // The level sent at login is expected to come back in the memberFirstWinState message.
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"byLoginAction\":true,\"level\":7}"));
        awaitSent("memberFirstWinState", "\"memberId\":" + m + ",\"level\":7");
        processor.receive(smo(ParticipateFirstWinSMO.class, "{\"globalId\":" + globalId(m) + ",\"bounty\":false,\"level\":1}"));
        // Taking part in a non-bounty first win sets participated and marks level 1 in wined, so
        // level 1 is no longer offered.
        await(() -> state(m).getBoolean("participated"));
        assertTrue(state(m).get("wined", Document.class).getBoolean("1"));
        assertNull(service.getFirstWinOpportunity(m, System.currentTimeMillis(), 1, 1));
        // The bounty participation flag is stored apart from the normal one and blocks later
        // bounty offers.
        processor.receive(smo(ParticipateFirstWinSMO.class, "{\"globalId\":" + globalId(m) + ",\"bounty\":true,\"level\":1}"));
        await(() -> state(m).getBoolean("bountyParticipated"));
        assertNull(service.getBountyFirstWinOpportunity(m, System.currentTimeMillis(), 1, 258, 2, 402, 1));
    }

    @Test
    void ownedRewardsAreNoLongerOffered() throws Exception {
        long m = newMember();
        // Grants a prop, a permanent weapon and a non-permanent weapon; the next message adds coin
        // 68 with an empty item list.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":1}},"
                + "{\"type\":\"weapon\",\"data\":{\"wid\":130,\"permanent\":true}},{\"type\":\"weapon\",\"data\":{\"wid\":101,\"permanent\":false}}]}"));
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"coinId\":68,\"itemList\":[]}"));
        // Three ids are expected to be marked unavailable from these four granted things.
        await(() -> {
            Document doc = mongo.findById(m, Document.class, "memberHTGFirstWinRewardsState");
            return doc != null && doc.getList("rewardIdsNotAvailable", String.class).size() == 3;
        });
        JsonNode rewards = call("/hfw/firstwinlevels", token(m)).get("data").get("levels").get(0).get("rewards");
        // Rewards at index 0 and 2 are owned and shown as gained, while index 1 is still open.
        assertTrue(rewards.get(0).get("gained").asBoolean());
        assertFalse(rewards.get(1).get("gained").asBoolean());
        assertTrue(rewards.get(2).get("gained").asBoolean());
        // With the owned rewards excluded, the offer for level 1 is expected to lead with type id
        // 501.
        assertEquals(501, service.getFirstWinOpportunity(m, System.currentTimeMillis(), 1, 1).getAllItems().get(0).getTypeId());
    }
}
