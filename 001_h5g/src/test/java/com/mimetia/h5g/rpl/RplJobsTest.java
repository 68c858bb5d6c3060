/*
 * Tests the rare prop lottery: ad opportunities whose completed incentive orders grant packs,
 * composing held props into an item, syncing the amounts of compose props, and follow packs that
 * count each member's openings. Consumables are read from memberConsumableDTO under an id built
 * from the member and prop. gained() sends a NewItemsSMO for a prop marked with the weaponCompose
 * script, and the tests poll with await until the stored amount changes.
 */
package com.mimetia.h5g.rpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.rpl.msg.RPLMsgProcesser;
import com.mimetia.h5g.smo.htg.ExistsPropSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.items.NewItemsSMO;
import com.mimetia.h5g.template.service.RandomPackFollowService;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RplJobsTest extends GameletTestBase {

    @Autowired
    private RPLMsgProcesser processor;
    @Autowired
    private RandomPackFollowService follow;

    private int held(long m, int prop) {
        // The id joins member and prop, e.g. member 7 and prop 66 give "7@3&66"; -1 means no
        // document.
        Document doc = mongo.findById(m + "@3&" + prop, Document.class, "memberConsumableDTO");
        return doc == null ? -1 : doc.get("entity", Document.class).getInteger("amount");
    }

    private void gained(long m, int prop, int amount, int rule) {
        // The scriptParameter carries the compose rule the prop belongs to.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":" + prop
                + ",\"amount\":" + amount + ",\"name\":\"chip\",\"level\":2,\"script\":\"weaponCompose\",\"scriptParameter\":" + rule + "}}]}"));
    }

    @Test
    void anAdGrantsTheRareLotteryPackWhenItsOrderCompletes() throws Exception {
        long m = newMember();
        String token = token(m);
        JsonNode ad = call("/rpl/adOpportunity", token).get("data");
        assertEquals("ad", ad.get("type").asText());
        // Two ad views are left at first; after one completed order only one is left, as the final
        // assertion shows.
        assertEquals(2, ad.get("adTimesLeft").asInt());
        assertFalse(ad.get("orderRewards").get("rewards").isEmpty());
        awaitSent("rplIncentive", ad.get("orderId").asText(), "\"type\":1");
        // The completion names only the member and the reward type, not the order id.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"rewardType\":\"rareLotteryAdReward\"}"));
        awaitSent("rplRewards", "\"globalId\":" + globalId(m), "RPL_TAKE_REWARD", "\"typeId\":48");
        await(() -> mongo.findById(m, Document.class, "memberAdOpportunityFactoryDTO").get("entity", Document.class).getInteger("adTimes") == 1);
        JsonNode ad2 = call("/rpl/adOpportunity2", token).get("data");
        awaitSent("rplIncentive", ad2.get("orderId").asText(), "\"type\":2");
        processor.receive(smo(IncentiveOrderSMO.class, "{\"globalId\":" + globalId(m) + ",\"rewardType\":\"rareLotteryGoldAdReward\"}"));
        // The second ad opportunity keeps its own counter in a separate collection.
        await(() -> mongo.findById(m, Document.class, "memberAdOpportunityFactory2DTO").get("entity", Document.class).getInteger("adTimes") == 1);
        assertEquals(1, call("/rpl/adOpportunity", token).get("data").get("adTimesLeft").asInt());
    }

    @Test
    void composePropsBecomeTheComposedItem() throws Exception {
        long m = newMember();
        String token = token(m);
        gained(m, 66, 30, 1);
        await(() -> held(m, 66) == 30);
        JsonNode panel = call("/rpl/composePanel", token, "id", "1").get("data");
        assertEquals(102, panel.get("combinedItem").get("data").get("wid").asInt());
        // Compose 1 needs 50 of prop 66, so 30 is refused; after 25 more the member holds 55, and
        // composing leaves 55 - 50 = 5.
        assertEquals(50, panel.get("consumables").get(0).get("composeAmount").asInt());
        assertEquals("can not compose", call("/rpl/compose", token, "id", "1").get("msg").asText());
        gained(m, 66, 25, 1);
        await(() -> held(m, 66) == 55);
        JsonNode rewards = call("/rpl/compose", token, "id", "1").get("data").get("rewards");
        // Entry 1 of the rewards is the composed weapon.
        assertEquals(102, rewards.get(1).get("data").get("wid").asInt());
        assertEquals(5, held(m, 66));
        awaitSent("itemComposeRewards", "COMPOSE_ITEMS", "\"typeId\":10013");
        // The consumed 50 props are reported on their own channel.
        awaitSent("itemComposeConsumable", "\"memberId\":" + m, "\"itemId\":66", "\"amount\":50");
        assertEquals("compose not found", call("/rpl/composePanel", token, "id", "9").get("msg").asText());
    }

    @Test
    void heldComposePropsAreSyncedAndOthersIgnored() throws Exception {
        long m = newMember();
        gained(m, 318, 5, 2);
        await(() -> held(m, 318) == 5);
        // The sync overwrites 318 from 5 to 7 and creates 66 at 3, although this member never
        // gained 66, but it stores nothing for 43.
        processor.receive(smo(ExistsPropSMO.class, "{\"memberId\":" + m + ",\"props\":{\"318\":7,\"66\":3,\"43\":9}}"));
        await(() -> held(m, 66) == 3);
        assertEquals(7, held(m, 318));
        assertEquals(-1, held(m, 43));
        // Prop 43 without the compose script is not stored even when gained.
        processor.receive(smo(NewItemsSMO.class, "{\"memberId\":" + m + ",\"itemList\":[{\"type\":\"prop\",\"data\":{\"pid\":43,\"amount\":4,\"level\":1,\"script\":\"\"}}]}"));
        gained(m, 318, 1, 2);
        // A gain after the sync adds to the synced amount: 7 + 1 = 8.
        await(() -> held(m, 318) == 8);
        assertEquals(-1, held(m, 43));
    }

    @Test
    void followPacksCountEachMembersOpenings() {
        long m = newMember();
        assertTrue(follow.isFollowPack(502));
        // Five openings of 502 return 502 three times and then 503, and the counter saved under
        // "memberId_502" reaches 5.
        assertEquals(List.of(502, 502, 502, 503, 503), follow.updateAndGetNextPids(m, 502, 5));
        assertEquals(5, mongo.findById(m + "_502", Document.class, "memberRandomPackCounterDTO").get("entity", Document.class).getInteger("count"));
        // A member's first opening of a follow pack returns that same pack.
        assertEquals(502, follow.updateAndGetNextPid(newMember(), 502));
        assertFalse(follow.isFollowPack(501));
    }
}
