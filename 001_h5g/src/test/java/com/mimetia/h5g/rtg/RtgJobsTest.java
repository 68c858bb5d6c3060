/*
 * Tests Road to Glory. A login message starts the road and creates seven taskDTO rows for the
 * member. Game events raise the score and level, and a reached level is claimed once together with
 * an ad incentive order. The road ends once it is more than thirty days old. A GM endpoint and
 * token-free automation endpoints also change it. started() sends the login and waits for the
 * tasks, so each test begins with the road in place. Later events are sent to RTGMsgProcesser as
 * SMOs and polled through the service.
 */
package com.mimetia.h5g.rtg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.mimetia.h5g.GameletTestBase;
import com.mimetia.h5g.rtg.msg.RTGMsgProcesser;
import com.mimetia.h5g.rtg.service.RoadToGloryService;
import com.mimetia.h5g.smo.athletic.ppb.PPBRoomSMO;
import com.mimetia.h5g.smo.incentive.IncentiveOrderSMO;
import com.mimetia.h5g.smo.members.RegisterAndLoginSMO;
import com.mimetia.h5g.smo.task.TakeTaskRewardSMO;
import com.mimetia.h5g.smo.ww.WeaponWorkshopSMO;
import java.nio.charset.StandardCharsets;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

class RtgJobsTest extends GameletTestBase {

    @Autowired
    private RTGMsgProcesser processor;
    @Autowired
    private RoadToGloryService service;

    private void login(long m) {
        processor.receive(smo(RegisterAndLoginSMO.class, "{\"memberId\":" + m + ",\"globalId\":" + globalId(m) + ",\"byLoginAction\":true}"));
    }

    private String started(long m) throws InterruptedException {
        login(m);
        // Seven task rows show that the road has been created.
        await(() -> mongo.count(Query.query(Criteria.where("memberId").is(m)), "taskDTO") == 7);
        return token(m);
    }

    private int score(long m) {
        return service.findMemberRoadToGlory(m).getCurrentScore();
    }

    private String room(long m, String type, boolean win, int kills) {
        // The battle report is keyed by the globalId as a string and holds this player's win flag
        // and kill count.
        return "{\"roomType\":\"" + type + "\",\"battleFinishAction\":true,\"allPlayerIds\":[" + globalId(m) + "],\"battleReport\":{\"playersReports\":{\""
                + globalId(m) + "\":{\"globalId\":" + globalId(m) + ",\"win\":" + win + ",\"killCount\":" + kills + "}}}}";
    }

    @Test
    void playerSeesTheRoadAndTheirProgress() throws Exception {
        long m = newMember();
        String token = started(m);
        JsonNode levels = call("/rtg/tpl", token).get("data").get("levels");
        assertEquals(3, levels.size());
        assertEquals(30, levels.get(1).get("score").asInt());
        JsonNode mine = call("/rtg/playerRtg", token).get("data");
        assertEquals(0, mine.get("currentLevel").asInt());
        assertEquals(0, mine.get("currentScore").asInt());
    }

    @Test
    void aReachedLevelIsClaimedOnceWithItsAdBonus() throws Exception {
        long m = newMember();
        String token = started(m);
        // With no score, level 1 gives no rewards.
        assertTrue(call("/rtg/takeReward", token, "level", "1").get("data").get("rewards").isNull());
        // 35 passes level 1's score of 30.
        service.addSocre(m, 35);
        JsonNode got = call("/rtg/takeReward", token, "level", "1").get("data");
        assertEquals(43, got.get("rewards").get(0).get("data").get("pid").asInt());
        String order = got.get("incentive").get("orderId").asText();
        awaitSent("rtgRewards", "\"globalId\":" + globalId(m), "RTG_TAKE_REWARD", "\"typeId\":43");
        awaitSent("rtgIncentive", order, "\"incentiveTid\":43");
        // Completing the incentive order pays the ad bonus as a separate RTG_INCENTIVE_REWARD
        // message.
        processor.receive(smo(IncentiveOrderSMO.class, "{\"id\":\"" + order + "\",\"globalId\":" + globalId(m)
                + ",\"rewardType\":\"rtgIncentiveReward\",\"rewardParameters\":[\"3\",\"43\",\"10\"]}"));
        awaitSent("rtgRewards", "\"globalId\":" + globalId(m), "RTG_INCENTIVE_REWARD");
        // Level 1 cannot be claimed twice, and level 2 is not reached, so it offers no incentive.
        assertTrue(call("/rtg/takeReward", token, "level", "1").get("data").get("rewards").isNull());
        assertTrue(call("/rtg/takeReward", token, "level", "2").get("data").get("incentive").isNull());
    }

    @Test
    void loginStartsTheRoadAndEndsItAfterThirtyDays() throws Exception {
        long m = newMember();
        started(m);
        login(m);
        // A second login does not add tasks.
        assertEquals(7, mongo.count(Query.query(Criteria.where("memberId").is(m)), "taskDTO"));
        // Moving the start 31 days back makes the next login end the road.
        mongo.updateFirst(Query.query(Criteria.where("_id").is(m)),
                Update.update("memberRoadToGlory.startTime", System.currentTimeMillis() - 31 * 86_400_000L), "memberRoadToGloryDTO");
        login(m);
        await(() -> service.findMemberRoadToGlory(m).isFinished());
    }

    @Test
    void gameEventsAdvanceTheRoadTasks() throws Exception {
        long m = newMember();
        started(m);
        processor.receive(smo(WeaponWorkshopSMO.class, "{\"globalId\":" + globalId(m) + ",\"level\":2,\"newLevelByCompose\":false}"));
        processor.receive(smo(PPBRoomSMO.class, room(m, "LADDER", true, 9)));
        processor.receive(smo(WeaponWorkshopSMO.class, "{\"globalId\":" + globalId(m) + ",\"level\":2,\"newLevelByCompose\":true}"));
        // The workshop level, the ladder win and the compose level event together raise the score
        // only to 5.
        await(() -> score(m) == 5);
        processor.receive(smo(PPBRoomSMO.class, room(m, "PPB", true, 5)));
        // A PPB win with 5 kills adds 30, giving 35.
        await(() -> score(m) == 35);
        processor.receive(smo(TakeTaskRewardSMO.class, "{\"globalId\":" + globalId(m) + ",\"taskDisCat\":1}"));
        processor.receive(smo(TakeTaskRewardSMO.class, "{\"globalId\":" + globalId(m) + ",\"taskDisCat\":2}"));
        // The two task-reward events add 10, giving 45, which is level 2 with two levels waiting
        // to be claimed.
        await(() -> score(m) == 45);
        assertEquals(2, service.findMemberRoadToGlory(m).getCurrentLevel());
        assertEquals(2, call("/rtg/playerRtg", token(m)).get("data").get("rewardToTakeLevels").size());
    }

    @Test
    void gmAddsScore() throws Exception {
        long m = newMember();
        started(m);
        gm("/rtggm/addscore", "mid", String.valueOf(m), "score", "60");
        // A GM score of 60 reaches level 3.
        assertEquals(3, service.findMemberRoadToGlory(m).getCurrentLevel());
        assertEquals(60, score(m));
    }

    @Test
    void automationCompletesOneTaskWithoutAToken() throws Exception {
        long m = newMember();
        started(m);
        // A null token reaches the automation endpoints; task template 8 is worth 5 points.
        JsonNode road = call("/rtgac/completeSingleGloryTask", null, "memberId", String.valueOf(m), "taskTemplateId", "8").get("data");
        assertEquals(5, road.get("currentScore").asInt());
        String missing = call("/rtgac/completeSingleGloryTask", null, "memberId", String.valueOf(m), "taskTemplateId", "6").get("msg").asText();
        // Template 6 is refused, and the message is re-decoded because its UTF-8 bytes arrive read
        // as ISO-8859-1.
        assertEquals("任务模板表不存在！！！", new String(missing.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        assertEquals(3, call("/rtgac/getRoadToGloryTemplate", null, "memberId", String.valueOf(m)).get("data").get("levelRewards").size());
    }
}
