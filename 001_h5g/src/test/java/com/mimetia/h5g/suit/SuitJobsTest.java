/*
 * Covers the "neo" task chain, whose goals count owned equipment, and suit grants made once a
 * member owns every piece, either at login or when the last piece arrives through an item change.
 * Equipment snapshots go through SeriesProcessor. Login and item change messages go to
 * SuitProcessor. The granted suits are read from SuitDTO, keyed by global id.
 */
package com.mimetia.h5g.suit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.sea.msg.SeriesProcessor;
import com.mimetia.h5g.smo.items.LogItemChangeSMO;
import com.mimetia.h5g.smo.items.PlayerEquipSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.suit.dto.SuitDTO;
import com.mimetia.h5g.suit.msg.SuitProcessor;
import java.util.List;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SuitJobsTest extends GameletTestBase {

    @Autowired
    private SuitProcessor processor;
    @Autowired
    private SeriesProcessor series;

    private void own(long m, String equips) throws Exception {
        series.synEquipNumber(smo(PlayerEquipSMO.class, "{\"memberId\":" + m + ",\"equips\":[" + equips + "]}"));
        await(() -> mongo.findById(m, Document.class, "seriesAllEquipDTO") != null);
    }

    /**
     * Null means no SuitDTO yet, which is kept apart from an empty list of suits.
     */
    private List<Integer> suits(long m) {
        SuitDTO dto = mongo.findById(globalId(m), SuitDTO.class);
        return dto == null ? null : dto.getSuits();
    }

    /**
     * Builds one token per task from template id and state, for example "1completed 2ongoing".
     */
    private String states(String token) throws Exception {
        StringBuilder states = new StringBuilder();
        call("/task/allTasks", token, "cat", "neo").get("data").get("tasks").forEach(t -> states.append(t.get("templateId").asInt()).append(t.get("state").asText()).append(' '));
        return states.toString().trim();
    }

    @Test
    void equipmentGoalsUnlockTheTaskChain() throws Exception {
        long m = newMember();
        String token = token(m);
        // A new member has task 1 in progress, and claiming it is refused with the service's own
        // message.
        assertEquals("1ongoing", states(token));
        assertEquals("takeReward faild 2 != dto.getTasks().get(id)", call("/task/takeReward", token, "id", "1").get("msg").asText());
        own(m, "{\"id\":101,\"type\":\"weapon\",\"count\":1}");
        // Owning weapon 101 meets task 1's goal.
        assertEquals("1toTakeReward", states(token));
        JsonNode reward = call("/task/takeReward", token, "id", "1").get("data");
        assertEquals(1, reward.get("id").asInt());
        assertEquals(2, reward.get("rewards").size());
        // The trailing comma stops the fragment from matching a longer id that starts with the
        // same digits.
        awaitSent("luckDrawReward", "\"globalId\":" + m + ",", "TASK_NEO", "\"typeId\":402");
        // Claiming task 1 marks it completed and opens task 2.
        assertEquals("1completed 2ongoing", states(token));
        assertEquals("takeReward faild null == taskInfo", call("/task/takeReward", token, "id", "9").get("msg").asText());
    }

    @Test
    void levelGoalsCountEveryOwnedPieceOfThatLevel() throws Exception {
        long m = newMember();
        String token = token(m);
        own(m, "{\"id\":101,\"type\":\"weapon\",\"count\":1},{\"id\":201,\"type\":\"gameCharacter\",\"count\":1},{\"id\":102,\"type\":\"weapon\",\"count\":2}");
        states(token);
        call("/task/takeReward", token, "id", "1");
        // With these three pieces owned, task 2 is claimable as soon as task 1 has been claimed.
        assertEquals("1completed 2toTakeReward", states(token));
        call("/task/takeReward", token, "id", "2");
        JsonNode third = call("/task/allTasks", token, "cat", "neo").get("data").get("tasks").get(2);
        // The third task counts 2 completed steps from the owned pieces and can already be
        // claimed.
        assertEquals(2, third.get("completedSteps").asInt());
        assertEquals("toTakeReward", third.get("state").asText());
    }

    @Test
    void theWholeSuitIsGrantedOnceAtLoginOrOnTheLastPiece() throws Exception {
        long full = newMember();
        long partial = newMember();
        // full owns weapon 101 and skin 601; partial owns only 101.
        own(full, "{\"id\":101,\"type\":\"weapon\",\"count\":1},{\"id\":601,\"type\":\"weaponSkin\",\"count\":1}");
        own(partial, "{\"id\":101,\"type\":\"weapon\",\"count\":1}");
        for (long m : new long[] {full, partial}) {
            processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
        }
        // After login, full holds suit 1 and partial gets a record with an empty list.
        await(() -> List.of(1).equals(suits(full)) && List.of().equals(suits(partial)));
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(full), "SUIT", "\"typeId\":101");
        // Item changes for 602 and then 601 arrive for partial, after which its suit list becomes
        // [1].
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + partial + ",\"itemType\":6,\"itemTplId\":602,\"changeValue\":1}"));
        processor.receive(smo(LogItemChangeSMO.class, "{\"memberId\":" + partial + ",\"itemType\":6,\"itemTplId\":601,\"changeValue\":1}"));
        await(() -> List.of(1).equals(suits(partial)));
        awaitSent("luckDrawReward", "\"globalId\":" + globalId(partial), "SUIT");
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + full + ",\"globalId\":" + globalId(full) + ",\"byLoginAction\":true}"));
        // A repeat login changes nothing that could be awaited, so the test sleeps and then checks
        // that suit 1 is still listed once.
        Thread.sleep(300);
        assertTrue(suits(full).size() == 1);
    }
}
